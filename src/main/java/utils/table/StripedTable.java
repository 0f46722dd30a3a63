/*
 * Shades the background of odd-numbered rows with a fixed colour and gives even rows the table's
 * own background, by setting it on the shared default renderer each time one is fetched.
 */
package utils.table;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class StripedTable extends JTable
{
  Color shade= new Color(230,255,210);
  private final Color defaultColour;

  public StripedTable(TableModel model)
  {
    super(model);

    defaultColour = super.getBackground();
  }

  @Override
  public TableCellRenderer getCellRenderer(int row, int col)
  {
    TableCellRenderer tcr = super.getCellRenderer(row, col);
    Color bgColour = defaultColour;

    if (tcr instanceof DefaultTableCellRenderer)
    {
      // Row 3 gets the shade and row 4 the default; setting even rows back matters because one
      // renderer instance serves many cells.
      if (row % 2 == 1) bgColour=shade;

      ((DefaultTableCellRenderer)tcr).setBackground(bgColour);
    }

   return tcr;
  }

}
