/*
 * Holds a select field's name, its options in the order added, and text grown by addText from an
 * empty start; size() and toString report the option count.
 */
package utils.html;

import java.util.ArrayList;
import java.util.Iterator;

public class HtmlSelect {
    public String name;
    ArrayList table;
    public String text = "";

    public HtmlSelect(String name) {
        table = new ArrayList();
        this.name = name;
    }

    public Iterator iterator() {
        return table.iterator();
    }

    public void add(HtmlOption option) {
        table.add(option);
    }

    public void addText(String text) {
        this.text += text;
    }

    public String toString() {
        return "name=" + name + " numoptions=" + table.size();
    }

    public int size() {
        return table.size();
    }
}
