/*
 * A boolean choice shown as a label and two radio buttons in one ButtonGroup, so at most one is
 * selected; the first button means true and the second false, with setOn and isOn as aliases.
 */
package utils.ui;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;

public class HRadioBool extends HJPanel {
    public static final long serialVersionUID = 1L;
    HJRadioButton b1;
    HJRadioButton b2;
    ButtonGroup bg = new ButtonGroup();
    JLabel p;

    public HRadioBool(String label, String on, String off) {
        super();
        p = new JLabel(label);
        b1 = new HJRadioButton(on);
        b2 = new HJRadioButton(off);
        addLeft(p);
        addLeft(b1);
        addLeft(b2);
        bg.add(b1);
        bg.add(b2);
    }

    public void setOn(boolean b) { setSelected(b); }

    public void setSelected(boolean b) {
       if(b) {
            b1.setSelected(true);
            b2.setSelected(false);
        }
        else {
            b1.setSelected(false);
            b2.setSelected(true);
        }
    }

    public boolean isOn() { return getSelected(); }

    /**
     * Before any selection neither button is set, which reads as false, the same as choosing the
     * second button.
     */
    public boolean getSelected() {
        if(b1.isSelected()) return true;
        if(b2.isSelected()) return false;
        return false;
    }
}
