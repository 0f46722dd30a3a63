package utils.table;

import javax.swing.JToolTip;

/**
 * <code>JMultiLineToolTip</code> displays an array of text lines in a tool tip.
 *
 * @see MultiLineToolTipTable
 * @see MultiLineToolTipTableModel
 * @see MultiLineToolTipUI
 */

public class JMultiLineToolTip extends JToolTip {
  public static final long serialVersionUID= 1L;
  
  private String[] tipArray;
  /**
   * One tooltip object is shared by every table. getInstance resets it to no lines and reapplies
   * the UI, so callers set their lines after fetching it.
   */
  private static JMultiLineToolTip instance= new JMultiLineToolTip();
  
  public static JMultiLineToolTip getInstance() {
    instance.initialize();
    return instance;
  }
  
  private void initialize() {
    tipArray= new String[0];
    setUI(MultiLineToolTipUI.instance());
  }
  
  private JMultiLineToolTip() {
    initialize();
  }
  
  /**
   * Set the strings to display as tool-tip text.
   * <p>
   * This <code>String</code> array can contain highlights, if required (via HTML tags).
   *
   * @param s an array of strings (which may be HTML) to display
   */
  public void setToolTipArray(String[] s) {
    // The array is stored as passed, not copied, and null is accepted.
    tipArray= s;
  }
  
  /**
   * Get the strings to display as tool-tip text.
   * <p>
   * The result of this function is used by the tool tip UI to render the actual text.
   *
   * @return the tool tip text
   * @see MultiLineToolTipUI
   */
  public String[] getTipArray() {
    return tipArray;
  }
  
}
