/*
 * A JPanel with application-wide colour settings and helpers for placing components. The public
 * static colours are read by other classes, such as HJHelpText, when they build their components.
 * The add helpers set a component's alignment before adding it, which matters under the BoxLayout
 * chosen by the boolean constructor. The static methods place a label and its field on one row of
 * a GridBagLayout.
 */
package utils.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import utils.text.WordDictionary;

public class HJPanel extends JPanel {
    public static final long serialVersionUID = 1L;
    /**
     * These are public and mutable, so any code can change the shared colours before components
     * that read them are created.
     */
    public static Color g_BackColor = new Color(174,206, 229);
    public static Color g_BodyBackground = Color.white;
    public static Color g_BodyTextColor = Color.black;
    public static Color g_TextBackground = Color.white;
    public static Color g_TextColor = Color.black;
    public static Color g_ItemBackground = new Color(174,206, 229);
    public static Color g_ItemText = Color.black;
    public static Color g_NavigationBackground = new Color(174,206, 229);
    public static Color g_NavigationText = Color.black;
    public static Color g_DarkBackground = Color.blue;
    public static Color g_DarkText = Color.white;
    public static Color g_LightBackground = new Color(174,206, 229);
    public static Color g_LightText = Color.black;
    
    /**
     * Keeps JPanel's default FlowLayout and background; only the boolean constructor sets the box
     * layout and g_BackColor.
     */
    public HJPanel() {
    }
    
    public HJPanel(boolean boxXAxis) {
        setBackground(g_BackColor);
        if (boxXAxis) setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
        else setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
    }
    
    /**
     * X alignment takes effect on a Y-axis box, where it lines components up across the column;
     * addTop and addBottom set Y alignment for an X-axis box.
     */
    public void addLeft(JComponent comp) {
        comp.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(comp);
    }
    
    public void addRight(JComponent comp) {
        comp.setAlignmentX(Component.RIGHT_ALIGNMENT);
        add(comp);
    }
    
    public void addCenter(JComponent comp) {
        comp.setAlignmentX(Component.CENTER_ALIGNMENT);
        add(comp);
    }

    public void addTop(JComponent comp) {
        comp.setAlignmentY(Component.TOP_ALIGNMENT);
        add(comp);
    }

    public void addBottom(JComponent comp) {
        comp.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        add(comp);
    }
    
    public void addInPanel(Component comp) {
        // The wrapper uses the no-argument constructor, so it has a FlowLayout that keeps the
        // component at its preferred size rather than letting this panel's layout stretch it.
        HJPanel panel = new HJPanel();
        panel.add(comp);
        add(panel);
    }

    
    /** Puts a dictionary indirected label and its field in the location where the caret last got us to.
     *  Doesn't advance beyond that point.*/
    
    public static void layoutLabelAndField(Container c,GridBagConstraints gbc,String logicalLabelName, JComponent field) {
        // The caller sets gridx and gridy beforehand; the label takes one cell and the field ends
        // the row, and gbc is left changed with gridwidth REMAINDER.
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        c.add(new JLabel(WordDictionary.getString(logicalLabelName)),gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
        c.add(field,gbc);
    }

    /** Puts an explicit label and its field in the location where the caret last got us to.
     *  Doesn't advance beyond that point.*/

    public static void addLabelAndField(Container c,GridBagConstraints gbc,String logicalLabelName, JComponent field) {
        // Same placement as layoutLabelAndField, but the string is shown as the label text without
        // a dictionary lookup.
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        c.add(new JLabel(logicalLabelName),gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        c.add(field,gbc);
    }
}
