/*
 * A check box labelled with the given text, adding nothing to JCheckBox.
 */
package utils.ui;

import javax.swing.JCheckBox;

public class HJCheckBox extends JCheckBox {
    public static final long serialVersionUID = 1L;
    public HJCheckBox(String c) {
        super(c);
    }
}
