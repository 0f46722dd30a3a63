/*
 * A JScrollPane around a component, optionally with explicit vertical and horizontal scroll bar
 * policies.
 */
package utils.ui;

import java.awt.Component;

import javax.swing.JScrollPane;

public class HJScrollPane extends JScrollPane {
    public static final long serialVersionUID = 1L;
    public HJScrollPane(Component c) {
        super(c);
     }
    public HJScrollPane(Component c,int vpol, int hpol) { super(c,vpol,hpol); }
}
