package utils.table;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JToolTip;

/**
 * Proxy class for a table that has support for per-cell multi-line, colour coded tool tips.
 * <p>
 * A table that uses this class will have, when the user hovers over a cell, a multi-line tooltip, where
 * each line can have a different colour set.
 *
 * @see MultiLineToolTipTableModel
 */
public class MultiLineToolTipTable extends JTable {
  public static final long serialVersionUID= 1L;
  
  boolean displayToolTips= true;
  MultiLineToolTipTableModel model;
  String[] tips;
  
  public MultiLineToolTipTable(MultiLineToolTipTableModel model) {
    super(model);
    this.model= model;
    // This client property makes JTable stop a cell edit when the table loses focus.
    putClientProperty("terminateEditOnFocusLost",  Boolean.TRUE);
  }
  
  public void setModel(MultiLineToolTipTableModel model) {
    super.setModel(model);
    this.model= model;
  }
  
/**
 * Set display of tool-tips.
 *
 * @param mode if <code>true</code>, then tool-tips are displayed
 */
  public void setDisplayToolTips(boolean mode) {
    displayToolTips= mode;
  }
  
  public String getToolTipText(MouseEvent e){
    if (displayToolTips == false) return null;
    
    Point p= e.getPoint();
    int row= rowAtPoint(p), col= columnAtPoint(p);
    
    // The returned row number only acts as non-null text so that Swing shows a tip, and it differs
    // from row to row. The lines actually shown come from tips, which createToolTip reads.
    if (row > -1 && col > -1) {
      tips= model.getMetaText(row,col);
      return "" + row;
    }
    
    tips= new String[0];
    return null;
  }
  
  public JToolTip createToolTip(){
    JMultiLineToolTip ret= JMultiLineToolTip.getInstance();
    ret.setToolTipArray(tips);
    // Clearing tips after the handoff means a tip built without a fresh getToolTipText call shows
    // no lines.
    tips= new String[0];
    return ret;       
  }
  
} // MultiLineToolTipTable
