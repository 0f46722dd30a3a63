/*
 * Base for dialogs whose subclass fills the vertically stacked content pane and then calls
 * addButtons or addClose, which add a button row, pack the dialog and centre it on the screen.
 * actionPerformed sends OK and Cancel clicks to the okPressed and cancelPressed hooks and closes
 * the dialog only when the hook returns true. Help goes to the owner's showHelp. After the dialog
 * closes, wasOkPressed reports whether OK closed it.
 */
package utils.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import utils.text.WordDictionary;

/** An HJDialog is used to interact with the user over a particular activity.*/

public class HJDialog extends JDialog implements ActionListener {
    public static final long serialVersionUID = 1L;
    protected JButton m_Ok = new JButton(WordDictionary.getString("OK"));
    protected JButton m_Cancel = new JButton(WordDictionary.getString("Cancel"));
    protected JButton m_Help = new JButton(WordDictionary.getString("Help"));
    protected JButton m_Close = new JButton(WordDictionary.getString("Close"));
    /**
     * Set from okPressed on each OK click, so it stays false if OK was rejected or the dialog was
     * closed another way.
     */
    protected boolean m_OkPressed = false;
    protected HJDialogOwner m_Owner;

    /** Creates a modal dialog.*/

    public HJDialog(Frame frame, String title,HJDialogOwner owner) {
        super(frame, title, true);
        m_Owner = owner;
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
    }

    public HJDialog(Frame frame, String title,HJDialogOwner owner, boolean modal) {
        super(frame, title, modal);
        m_Owner = owner;
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
    }

    public void setColour(Color col) { getContentPane().setBackground(col);	}

    /**
     * Only OK and Cancel are placed in the row; all three listeners are registered here, so
     * calling this twice would register them twice.
     */
    protected void addButtons(GridBagConstraints gbc) {
        m_Ok.addActionListener(this);
        m_Cancel.addActionListener(this);
        m_Help.addActionListener(this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(m_Ok);
        buttonPanel.add(m_Cancel);
        // With a null gbc the row is added under the content pane's current layout, otherwise gbc
        // is passed as the constraint for a GridBagLayout the subclass set.
        if (gbc == null) getContentPane().add(buttonPanel);
        else getContentPane().add(buttonPanel, gbc);
        // pack must come before getSize so the centring uses the final size; a 400x200 dialog on a
        // 1920x1080 screen is placed at 760,440.
        pack();
        Dimension size = getSize();
        Dimension d = getToolkit().getScreenSize();
        setLocation(d.width/2 - size.width/2, d.height/2 - size.height/2);
    }

    protected void addButtons() { addButtons(null); }

    protected void addClose() {
        m_Close.addActionListener(this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(m_Close);
        getContentPane().add(buttonPanel);
        pack();
        Dimension size = getSize();
        Dimension d = getToolkit().getScreenSize();   // Center the dialog on the screen
        setLocation(d.width/2 - size.width/2, d.height/2 - size.height/2);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == m_Ok) {
            // A false return leaves the dialog open so the user can correct the input.
            m_OkPressed = okPressed();
            if (m_OkPressed) {
                setVisible(false);
                dispose();
            }
        } else if (e.getSource() == m_Cancel) {
            if (cancelPressed()) {
                setVisible(false);
                dispose();
            }
        } else if (e.getSource() == m_Close) {
            setVisible(false);
            dispose();
        } else if (e.getSource() == m_Help) {
            // Needs a non-null owner, since the click is passed straight to it with this dialog's
            // help file name.
            m_Owner.showHelp(getHelpFileName());
        }
    }
    
    public boolean wasOkPressed() { return m_OkPressed; }
    /**
     * Default hooks: no help file, and Cancel and OK always allow closing; subclasses override
     * them.
     */
    protected String getHelpFileName() { return "";	}
    protected boolean cancelPressed() { return true;	}
    protected boolean okPressed() { return true; }
}
