package utils.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model sorted by one column.
 * <p>
 * <code>java.lang.Comparable</code> values of one class are ordered by <code>compareTo</code>,
 * others by their string form. A click on a column header sorts by that column, a second click
 * on the same column reverses the order.
 *
 * @see XTable
 */

public class TableSorter extends AbstractTableModel implements TableModelListener {
  public static final long serialVersionUID= 1L;

  private TableModel model;
  private int[] indexes= new int[0];
  private int sortColumn= -1;
  private boolean ascending= true;
  private JComponent component= null;

  public TableSorter(TableModel model) {
    this.model= model;
    model.addTableModelListener(this);
    reallocateIndexes();
  }

  /**
   * Get the wrapped model.
   *
   * @return the model
   */
  public TableModel getModel() { return model; }

  /**
   * Set the component to repaint after sorting.
   *
   * @param component the table
   */
  public void setComponent(JComponent component) { this.component= component; }

  /**
   * Get the row of the wrapped model that a row of this model shows.
   *
   * @param row the row of this model
   * @return the row of the wrapped model
   */
  public int getModelRow(int row) { return indexes[row]; }

  public int getRowCount() { return indexes.length; }
  public int getColumnCount() { return model.getColumnCount(); }
  public String getColumnName(int col) { return model.getColumnName(col); }
  public Class<?> getColumnClass(int col) { return model.getColumnClass(col); }

  public Object getValueAt(int row, int col) {
    return model.getValueAt(indexes[row], col);
  }

  public boolean isCellEditable(int row, int col) {
    return model.isCellEditable(indexes[row], col);
  }

  public void setValueAt(Object value, int row, int col) {
    model.setValueAt(value, indexes[row], col);
  }

  public void tableChanged(TableModelEvent e) {
    reallocateIndexes();
    if (sortColumn >= 0 && sortColumn < model.getColumnCount()) sort();
    if (e.getFirstRow() == TableModelEvent.HEADER_ROW) fireTableStructureChanged();
    else fireTableDataChanged();
  }

  private void reallocateIndexes() {
    indexes= new int[model.getRowCount()];
    for (int i= 0; i < indexes.length; i++) indexes[i]= i;
  }

  @SuppressWarnings("unchecked")
  private int compare(int row1, int row2) {
    Object a= model.getValueAt(row1, sortColumn), b= model.getValueAt(row2, sortColumn);
    int result;
    if (a == null || b == null) result= (a == null ? 0 : 1) - (b == null ? 0 : 1);
    else if (a instanceof Comparable && a.getClass() == b.getClass()) result= ((Comparable<Object>)a).compareTo(b);
    else result= a.toString().compareTo(b.toString());
    return ascending ? result : -result;
  }

  private void sort() {
    // insertion sort keeps equal rows in their model order
    for (int i= 1; i < indexes.length; i++) {
      int row= indexes[i], j= i;
      for (; j > 0 && compare(indexes[j - 1], row) > 0; j--) indexes[j]= indexes[j - 1];
      indexes[j]= row;
    }
  }

  /**
   * Sort the rows by a column of the wrapped model.
   *
   * @param column the model column
   * @param ascending true for ascending order
   */
  public void sortByColumn(int column, boolean ascending) {
    this.sortColumn= column;
    this.ascending= ascending;
    sort();
    fireTableDataChanged();
    if (component != null) component.repaint();
  }

  /**
   * Sort when a column header of the table is clicked, reversing the order on a second click.
   * Only acts while this sorter is the table's model.
   *
   * @param table the table
   */
  public void addMouseListenerToHeaderInTable(final JTable table) {
    final TableSorter sorter= this;
    final JTableHeader header= table.getTableHeader();
    header.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (table.getModel() != sorter) return;
        int viewColumn= header.columnAtPoint(e.getPoint());
        if (viewColumn < 0) return;
        int column= table.convertColumnIndexToModel(viewColumn);
        sortByColumn(column, column == sortColumn ? !ascending : true);
      }
    });
  }
}
