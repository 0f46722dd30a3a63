package utils.table;

import javax.swing.table.AbstractTableModel;

/**
 * Base <code>TableModel</code> providing support for multi-line colour coded cell tooltips.
 *
 * @see MultiLineToolTipTable
 */

public abstract class MultiLineToolTipTableModel extends AbstractTableModel {
  
/**
 * Return a block of text, that will be formatted with colours and/or fonts, and be used in the tooltip display.
 *
 * @param row the row
 * @param col the column
 * @return text lines
  */
  public abstract String[] getMetaText(int row, int col);
  
/**
 * This is called when the user clicks on the relevant cell.
 * This function is useful to cause the table model to do some other actions.
 *
 * @param row the row
 * @param col the column
 */
  public void fireMouseClicked(int row, int col) {
  }
  
}
