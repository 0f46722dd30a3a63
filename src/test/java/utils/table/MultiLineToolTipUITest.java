/*
 * Checks that JMultiLineToolTip uses the shared MultiLineToolTipUI and sizes itself to the sum of
 * its lines' heights. Each line, including an HTML one, is measured by a JLabel in the tooltip's
 * font. The tooltip is then painted into an image to see that the last line is drawn.
 */
package utils.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class MultiLineToolTipUITest {

  @Test
  void toolTipIsAsTallAsItsLines() {
    JMultiLineToolTip tip= JMultiLineToolTip.getInstance();
    assertSame(MultiLineToolTipUI.instance(), tip.getUI());
    String[] lines= {"one", "<html><font color=red>two</font></html>", "three"};
    tip.setToolTipArray(lines);

    JLabel label= new JLabel();
    label.setFont(tip.getFont());
    int height= 0;
    for (String line : lines) {
      label.setText(line);
      height+= label.getPreferredSize().height;
    }
    Dimension size= tip.getPreferredSize();
    // Allows up to nine pixels of border and spacing above the summed label heights.
    assertTrue(size.height >= height && size.height < height + 10, "height " + size.height + " for lines " + height);

    tip.setToolTipArray(new String[] {"one"});
    assertTrue(tip.getPreferredSize().height < size.height);

    tip.setToolTipArray(lines);
    tip.setSize(size);
    BufferedImage image= new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
    tip.paint(image.getGraphics());
    int background= image.getRGB(size.width - 1, size.height / 2), drawn= 0;
    for (int x= 0; x < size.width; x++) {
      if (image.getRGB(x, size.height - 3 - label.getPreferredSize().height / 2) != background) drawn++;
    }
    assertTrue(drawn > 0, "the last line is painted");
  }
}
