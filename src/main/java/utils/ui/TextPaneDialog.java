/*
 * Opens a dialog that shows a text message in a read-only text pane inside a 400 by 300 scroll
 * pane, with the standard dialog buttons from HJDialog placed below it.
 */
package utils.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class TextPaneDialog extends HJDialog { 
    public static final long serialVersionUID = 1L;
    String message = null;

    public TextPaneDialog(Frame frame, String title, HJDialogOwner owner, String msg) {
        super(frame, title, owner); 
        message = msg;

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        this.setContentPane(panel);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        JTextPane pane = new JTextPane();
        pane.setEditable(false);
        pane.setText(msg);
        JScrollPane spane = new JScrollPane(pane);
        spane.setPreferredSize(new Dimension(400,300));
        // Starts the view at the top of the text rather than wherever the scroll bar would
        // otherwise rest.
        spane.getVerticalScrollBar().setValue(0);
        panel.add(spane,gbc);

        // The buttons keep their own size and sit at the bottom of their cell, unlike the
        // stretched text area above.
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.NONE;
        addButtons(gbc);
        
        pack();
    }    

    /**
     * Returns true with no check, because there is no input to validate.
     */
    protected boolean okPressed(){ 
        return true; 
    }
}
