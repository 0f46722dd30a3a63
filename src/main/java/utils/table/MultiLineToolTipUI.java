package utils.table;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Tool tip UI shared by every <code>JMultiLineToolTip</code>: the lines of the tip array are
 * drawn one under another, each as a label, so HTML colours and highlights show.
 *
 * @see JMultiLineToolTip
 */

public class MultiLineToolTipUI extends BasicToolTipUI {
  private static MultiLineToolTipUI sharedInstance= new MultiLineToolTipUI();
  private JLabel renderer= new JLabel();

  public static MultiLineToolTipUI instance() {
    return sharedInstance;
  }

  private String[] getLines(JComponent c) {
    String[] lines= ((JMultiLineToolTip)c).getTipArray();
    return (lines == null) ? new String[0] : lines;
  }

  private Dimension lineSize(JComponent c, String line) {
    renderer.setFont(c.getFont());
    renderer.setText(line);
    return renderer.getPreferredSize();
  }

  public Dimension getPreferredSize(JComponent c) {
    int width= 0, height= 0;
    for (String line : getLines(c)) {
      Dimension d= lineSize(c, line);
      width= Math.max(width, d.width);
      height+= d.height;
    }
    return new Dimension(width + 6, height + 4);
  }

  public void paint(Graphics g, JComponent c) {
    int y= 2;
    renderer.setForeground(c.getForeground());
    for (String line : getLines(c)) {
      Dimension d= lineSize(c, line);
      renderer.setSize(d);
      Graphics lg= g.create(3, y, d.width, d.height);
      renderer.paint(lg);
      lg.dispose();
      y+= d.height;
    }
  }
}
