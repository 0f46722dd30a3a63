/*
 * Tests TableSorter both through XTable, where header clicks sort, and directly. Sorting reorders
 * only the view: an edit made through the sorted view must land on the wrapped model's matching
 * row. Rows added to the model must be sorted in.
 */
package utils.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

class TableSorterTest {

  /**
   * Clicks five pixels inside the column's header cell, near its left edge.
   */
  static void clickHeader(XTable table, int column) {
    JTableHeader header= table.getTableHeader();
    int x= header.getHeaderRect(column).x + 5;
    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false));
  }

  static Object[] column(XTable table, int col) {
    Object[] values= new Object[table.getRowCount()];
    for (int i= 0; i < values.length; i++) values[i]= table.getValueAt(i, col);
    return values;
  }

  @Test
  void headerClickSortsBothWaysAndEditsReachWrappedRow() {
    DefaultTableModel model= new DefaultTableModel(new Object[][] {
      {"pear", 10}, {"apple", 9}, {"fig", 100}}, new Object[] {"name", "count"});
    XTable table= new XTable(model, XTable.SORTED);
    assertTrue(table.getModel() instanceof TableSorter);

    clickHeader(table, 1);
    // Integers compare as numbers, so 100 comes last; compared as strings, 100 would sort before
    // 9.
    assertArrayEquals(new Object[] {9, 10, 100}, column(table, 1), "Comparable values by compareTo");
    clickHeader(table, 1);
    assertArrayEquals(new Object[] {100, 10, 9}, column(table, 1));
    clickHeader(table, 0);
    assertArrayEquals(new Object[] {"apple", "fig", "pear"}, column(table, 0));

    // After sorting by name, view row 0 is apple, which sits at model row 1.
    table.setValueAt("banana", 0, 0);
    assertEquals("banana", model.getValueAt(1, 0), "the edit reaches the wrapped row");
    assertSame(model, ((TableSorter)table.getModel()).getModel());
  }

  @Test
  void mixedValuesSortByStringFormAndFollowModelChanges() {
    DefaultTableModel model= new DefaultTableModel(new Object[][] {
      {"b"}, {3}, {null}, {"a"}}, new Object[] {"v"});
    TableSorter sorter= new TableSorter(model);
    // The column mixes strings, an Integer and null, so values compare by string form: null first,
    // then 3, then "a" and "b".
    sorter.sortByColumn(0, true);
    assertArrayEquals(new Object[] {null, 3, "a", "b"},
        new Object[] {sorter.getValueAt(0, 0), sorter.getValueAt(1, 0), sorter.getValueAt(2, 0), sorter.getValueAt(3, 0)});
    model.addRow(new Object[] {"0"});
    assertEquals(5, sorter.getRowCount());
    // The new "0" falls after null and before 3, at view row 1.
    assertEquals("0", sorter.getValueAt(1, 0), "a new row is sorted in");
  }
}
