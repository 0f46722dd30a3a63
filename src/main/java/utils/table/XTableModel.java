package utils.table;

import java.awt.Color;

import javax.swing.DefaultCellEditor;

/**
 * The table model contract read by XTable. Row and column are passed on exactly as XTable receives
 * them.
 */
public interface XTableModel {
  
  /**
   * Null means the default background, or stripes when STRIPED is on. It is used only when
   * COLOURED is enabled.
   */
  public Color getBackground(int row, int col);
  
  /**
   * Return a block of text, that will be formatted with colours and/or fonts, and be used in the tooltip display.
   *
   * @param row the row
   * @param col the column
   * @return text lines
   */
  public String[] getMetaText(int row, int col);
  
  /**
   * This is called when the user clicks on the relevant cell.
   * This function is useful to cause the table model to do some other actions.
   *
   * @param row the row
   * @param col the column
   */
  public void fireMouseClicked(int row, int col);

  /**
   * Return the preferred column width, or zero to keep the default.
   *
   * @param column the column number
   * @return the preferred width
   */
  public int getPreferredColumnWidth(int column);
  
  /**
   * Return the preferred row height, or zero to keep the default.
   *
   * @return the row height
   */
  public int getPreferredRowHeight();
  
  /**
   * Return a custom cell editor for a column, or null for default.
   *
   * @param column the column
   * @return the editor
   */
  public DefaultCellEditor getColumnEditor(int column);
}
