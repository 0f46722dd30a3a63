/*
 * A JTable over the given model that lets the user select only one row at a time.
 */
package utils.ui;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class HJTable extends JTable {
    public static final long serialVersionUID = 1L;
    public HJTable(TableModel dm) {
        super(dm);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
}
