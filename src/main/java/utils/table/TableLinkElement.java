package utils.table;

import javax.swing.ImageIcon;

/**
 * Basic class to hold a link to be presented in a table.
 * <p>
 * Use this data type in a table whenever you have a column you want to bind to a
 * hypertext link and icon. Check out <code>TableLinkRenderer</code> for documentation
 * on rendering the element in a table cell.
 *
 * @see utils.table.TableLinkRenderer
 */

public class TableLinkElement {
  /**
   * The fields are public and mutable. The getters read these same fields.
   */
  public String url;
  public String title;
  public ImageIcon icon= null;

  public TableLinkElement(String url, String title, ImageIcon icon) {
    this.url=url;
    this.title=title;
    this.icon=icon;
  }

/**
 * Get the URL associated with the cell.
 *
 * @return the URL
 */

  public String getURL() { return url; }

/**
 * Get the cell value.
 * <p>
 * The icon is returned if one was supplied, otherwise the title.
 *
 * @return the object value, e.g. <code>ImageIcon</code> or <code>String</code>
 */
  public Object getValue() { return (icon != null) ? icon : title; }

  /**
   * Render this string as output by the renderer.
   *
   * @return a textual representation of this object
   */
  public String toString() { return  title + " " + url; }

}
