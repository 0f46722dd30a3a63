package utils.ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import utils.log.Tracer;

/** A DefaultCellEditor that uses a JComboBox for editing.**/

public class ComboBoxEditor  extends DefaultCellEditor {
    public static final long serialVersionUID = 1L;
    JComboBox jcb;

    /**
     * Items are shown in array order. The combo box is the editor component that the superclass
     * returns for every edit.
     */
    public ComboBoxEditor(String items[]) {
        super(new JComboBox(items));
        jcb = (JComboBox)getComponent();
    }

    /** Selects the cell's current value in the combo box when editing starts.*/

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,int row, int column) {
        JComboBox jcb = (JComboBox)super.getTableCellEditorComponent(table,value, isSelected, row, column);
        // The match is on the string form, so a cell value selects an item only when its toString
        // equals one of the items. An empty cell selects nothing.
        jcb.setSelectedItem(value == null ? null : value.toString());
        return jcb;
    }

    /** Returns the selected item if it is a String, otherwise traces the problem and returns null. */

    @Override
    public Object getCellEditorValue() {
        JComboBox jcb = (JComboBox)getComponent();
        Object o = jcb.getSelectedItem();
        // Callers can receive null here and must handle it instead of writing it into the model.
        if (o instanceof String) return o;
        Tracer.trace("ComboboxEditor cell value isn't a string");
        return null;
    }
}
