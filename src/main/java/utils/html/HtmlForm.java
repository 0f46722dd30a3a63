/*
 * Holds a form's action plus its inputs and selects, kept together in one list in the order added
 * and handed out through iterator().
 */
package utils.html;

import java.util.ArrayList;
import java.util.Iterator;

public class HtmlForm {

    public String action;

    ArrayList table = new ArrayList();


    public HtmlForm(String action) {
        this.action = action;
    }

    public void add(HtmlInput input) {
        table.add(input);
    }

    public void add(HtmlSelect select) {
        table.add(select);
    }

    public Iterator iterator() {
        return table.iterator();
    }

    public String toString() {
        return "action="+action +" numfields="+table.size();
    }
}
