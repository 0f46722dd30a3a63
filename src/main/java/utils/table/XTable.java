package utils.table;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * This is the ultimate table with sorting, multi-line tool tips, colour coded cells,
 * alternatively striped rows and live URL text.
 * <p>
 * Unlike <code>JTable</code>,
 * which does not sort entries by default and does not permit tool-tips,
 * this table supports both these features as well as colour coded cells, striped rows and URL support.
 * <p>
 * Columns and rows can be sorted by clicking on the heading,
 * this supports the special <code>java.lang.Comparable</code>
 * interface to determine sort order. If an object does not support this,
 * then a string representation is sorted (using the default table sorter...).
 */

public class XTable extends JTable {
  public static final long serialVersionUID= 1L;
  
  private Color shadeColor = new Color(230,255,210);
  /**
   * This initializer runs after the JTable constructor, so it records the background at
   * construction time. Later setBackground calls do not move the base colour used for stripes.
   */
  private final Color defaultColour = super.getBackground();
  private String[] tips;
  /**
   * Indexed by the constants COLOURED through STRIPED, 0 to 3.
   */
  boolean[] features= new boolean[4];
  
/**
 * Colour code cells.
 */
  public final static int COLOURED= 0;
/**
 * Enable column sorting.
 */
  public final static int SORTED= 1;
/**
 * Enable handling of multi-line tooltips.
 */
  public final static int MULTILINETOOLTIP= 2;
/**
 * Striped table rows.
 */
  public final static int STRIPED= 3;

/**
 * Create a table with all features initially disabled.
 *
 * @param model the model to use
 */
  public XTable(TableModel model) {
    features[STRIPED]= false;
    features[MULTILINETOOLTIP]= false;
    features[SORTED]= false;
    features[COLOURED]= false;
    
    putClientProperty("terminateEditOnFocusLost",  Boolean.TRUE);

    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent me) {
        // event triggered on release
        Point click= new Point(me.getX(), me.getY());
        int column= columnAtPoint(click);
        int row= rowAtPoint(click);
        // row or column is -1 when the click falls outside any cell, and the value is passed on
        // unchanged.
        fireMouseClicked(row,column);
      }
    });

    // Every feature is still off here, so the model is used unwrapped. The link renderers, the
    // mouse listener and the focus-loss property are set only by this constructor.
    setModel(model);
    setDefaultRenderer(TableLinkElement.class, new TableLinkRenderer());
    setDefaultRenderer(JLabel.class, new TableLinkRenderer());
  }
  
/**
 * Create a table and enable a desired feature.
 *
 * @param model the model to use
 * @param feature the feature to enable
 */
  public XTable(TableModel model, int feature) {
    super();
    
    features[STRIPED]= false;
    features[MULTILINETOOLTIP]= false;
    features[SORTED]= false;
    features[COLOURED]= false;
    
    // The feature is enabled before setModel so that SORTED already wraps the model passed in.
    enableFeature(feature);
    
    setModel(model);    
  }
  
/**
 * Set the model for the table to derive data from.
 *
 * @param model the model
 */
  public void setModel(TableModel model) {
    // features is still null while the JTable constructor runs
    if (features != null && features[SORTED]) {
      // Each call with SORTED on builds a new TableSorter and adds its own mouse listener to the
      // header.
      TableSorter m= new TableSorter(model);
      m.addMouseListenerToHeaderInTable(this);
      m.setComponent(this);
      model= m;
    }
    super.setModel(model);

    setTableConfiguration();

  }

  /**
   * Set configurable table options.
   */
  private void setTableConfiguration() {
    final TableModel tm = getModel();
    
    // Widths and editors are read only when the model itself is an XTableModel. A TableSorter
    // wrapper is not unwrapped here.
    if ((tm instanceof XTableModel) == true) {
      final XTableModel model = (XTableModel)tm;
      TableColumn column= null;
      DefaultCellEditor editor= null;
      int width, height;

      // set preferred column widths and editors

      for (int i= 0; i < tm.getColumnCount(); i++) {
        column= getColumnModel().getColumn(i);
        if ((width= model.getPreferredColumnWidth(i)) > 0) column.setPreferredWidth(width);
        if ((editor= model.getColumnEditor(i)) != null) column.setCellEditor(editor);
      }

      // set preferred row height

      height= model.getPreferredRowHeight();
      // Zero or a negative height keeps JTable's row height.
      if (height > 0) setRowHeight(height);
    }
  }
  
  /**
   * Enable a feature.
   */
  public void enableFeature(int feature) {
    // Feature numbers outside 0 to 3 are ignored without notice.
    if (feature < COLOURED || feature > STRIPED) return;
    
    features[feature]= true;
    TableModel model= getModel();
    
    // The instanceof test stops a second wrap when SORTED is enabled twice. super.setModel skips
    // this class's setModel, so the column configuration is not re-applied.
    if (feature == SORTED && (model instanceof TableSorter) == false) {
      TableSorter m= new TableSorter(model);
      m.addMouseListenerToHeaderInTable(this);
      m.setComponent(this);
      model= m;

      super.setModel(model);
    } else if (feature == MULTILINETOOLTIP) {
      // A non-null tooltip text registers the table with the ToolTipManager, and null at disable
      // unregisters it.
      setToolTipText("");
    }
  }

  /**
   * Disable a feature.
   */
  public void disableFeature(int feature) {
    if (feature < COLOURED || feature > STRIPED) return;
    
    features[feature]= false;
    
    TableModel model= getModel();
    if (feature == SORTED && model instanceof TableSorter) {
      TableSorter m= (TableSorter)model;
      // Unwraps exactly one sorter level and installs the inner model through super.setModel.
      model= m.getModel();

      super.setModel(model);
    } else if (feature == MULTILINETOOLTIP) {
      setToolTipText(null);
    }
  }

  /**
   * Respond to mouse-click event at the specified cell.
   *
   * @param row the row
   * @param col the column
   */
  public void fireMouseClicked(int row, int col) {
    TableModel model = getModel();

    // A TableSorter is unwrapped, and the row it shows is turned into the model's row.
    if (model instanceof TableSorter) {
      if (row >= 0) row= ((TableSorter)model).getModelRow(row);
      model= ((TableSorter)model).getModel();
    }

    if ((model instanceof XTableModel) == true) {
      XTableModel m = (XTableModel)model;
      m.fireMouseClicked(row,col);
    }
  }

  /**
   * Return a striped background colour.
   *
   * @param row the row
   * @param col the column
   * @return colour
   */
  private Color getStripedColour(int row, int col) {
    if (row % 2 == 1) return shadeColor;
    return defaultColour;
  }
  
  /**
   * Return a colour coded background colour.
   *
   * @param row the row
   * @param col the column
   * @return colour
   */
  private Color getModelColour(int row, int col) {
    Color bgColour= null;
    Object model= getModel();

    // One TableSorter level is unwrapped so colour coding still works while sorting is on, with
    // the row it shows turned into the model's row.
    if ((model instanceof TableSorter)) {
      row= ((TableSorter)model).getModelRow(row);
      model= ((TableSorter)model).getModel();
    }

    if ((model instanceof XTableModel)) {
      bgColour= ((XTableModel)model).getBackground(row, col);
    }
    // A null colour from the model means the default background.
    if (bgColour != null) return bgColour;
    return defaultColour;
  }

  /**
   * Get a cell renderer for the specified row/col.
   */
  public TableCellRenderer getCellRenderer(int row, int col) {

    TableCellRenderer tcr = super.getCellRenderer(row, col);
    Color bgColour = defaultColour;
    
    if (features[COLOURED]) {
      bgColour= getModelColour(row, col);
    }
    
    // Stripes fill only cells that colour coding left at the default, so a model colour wins. A
    // model colour equal to the default is striped as well.
    if (features[STRIPED] && bgColour.equals(defaultColour)) {
      bgColour= getStripedColour(row, col);
    }
    
    // The renderer is shared by all cells of a class, so the background is set on every call, or
    // the last colour would stick.
    if (tcr instanceof DefaultTableCellRenderer)
    {
      ((DefaultTableCellRenderer)tcr).setBackground(bgColour);
    }
    
    return tcr;
  }
  
  /**
   * Get the shading colour for alternate rows in a striped table.
   *
   * @return the shading colour
   */
  public Color getShadeColor() {
    return shadeColor;
  }
  
  /**
   * Set the shading colour for alternate rows in a striped table.
   *
   * @param shadeColor the shading colour
   */
  public void setShadeColor(Color shadeColor) {
    this.shadeColor = shadeColor;
  }
  
  public String getToolTipText(MouseEvent e){
    XTableModel mlttmodel= null;
    
    if (features[MULTILINETOOLTIP] == false) return null;
    
    Object model= getModel();
    
    // A TableSorter model is not an XTableModel, so no tip is shown when sorting wraps the model.
    if (model == null || (model instanceof XTableModel) == false) return null;
    
    mlttmodel= (XTableModel)model;
    
    Point p= e.getPoint();
    int row= rowAtPoint(p), col= columnAtPoint(p);
    
    if (row > -1 && col > -1) {
      tips= mlttmodel.getMetaText(row,col);
      // The row number is only non-null marker text, and the lines come from tips in
      // createToolTip.
      return "" + row;
    }
    
    tips= new String[0];
    return null;
  }
  
  public JToolTip createToolTip(){
    
    if (features[MULTILINETOOLTIP] == false) return null;
    
    JMultiLineToolTip ret= JMultiLineToolTip.getInstance();
    ret.setToolTipArray(tips);
    tips= new String[0];
    return ret;       
  }

}
