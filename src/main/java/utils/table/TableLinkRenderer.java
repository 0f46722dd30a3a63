package utils.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders <code>TableLinkElement</code> and <code>JLabel</code> cells.
 * <p>
 * A link shows its icon when it has one, otherwise its title underlined like a link,
 * with the URL as tool tip. A label shows its own text and icon.
 *
 * @see utils.table.TableLinkElement
 */

public class TableLinkRenderer extends DefaultTableCellRenderer {
  public static final long serialVersionUID= 1L;

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
    setIcon(null);
    setToolTipText(null);

    if (value instanceof TableLinkElement) {
      TableLinkElement link= (TableLinkElement)value;
      if (link.icon != null) {
        setIcon(link.icon);
      } else {
        setText("<html><font color=\"blue\"><u>" + link.title + "</u></font></html>");
      }
      setToolTipText(link.getURL());
    } else if (value instanceof JLabel) {
      JLabel label= (JLabel)value;
      setText(label.getText());
      setIcon(label.getIcon());
    }
    return this;
  }
}
