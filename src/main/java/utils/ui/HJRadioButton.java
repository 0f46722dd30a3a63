/*
 * A radio button labelled with the given text, adding nothing to JRadioButton.
 */
package utils.ui;

import javax.swing.JRadioButton;

public class HJRadioButton extends JRadioButton {
    public static final long serialVersionUID = 1L;
    public HJRadioButton(String c) {
        super(c);
    }
}
