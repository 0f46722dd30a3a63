/*
 * A login screen with an HTML page loaded from a local file chosen by language code, a user name
 * and password form, and OK and Cancel buttons. createFields builds all three parts, and
 * languageChanged runs it again to rebuild the screen in a new language. Link clicks and button
 * presses go to the LoginParent: language links report the new code, other links ask it to show
 * the URL, OK asks okLogin and then calls loggedOn, and Cancel or a failing okLogin call close.
 */
package utils.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import utils.log.Tracer;
import utils.text.WordDictionary;

public class LoginPanel extends JPanel implements ActionListener{
    public static final long serialVersionUID = 1L;
    JTextField m_UserName = new JTextField (20);
    JPasswordField m_Password = new JPasswordField(20);
    JButton m_Ok;
    JButton m_Cancel;
    LoginParent m_Parent;
    String title;
    /**
     * Two-letter code that selects the login page file; starts as en unless the three-argument
     * constructor sets it.
     */
    String language = "en";

    /**Please make language fields two characters long: for example "en" for English, "jp" for Japanese, "fr" for
     French etc.*/

    public LoginPanel(LoginParent cb, String pt) {
        m_Parent = cb;
        this.title=pt;
        createFields();
    }

    public LoginPanel(LoginParent cb, String pt, String lang) {
        m_Parent = cb;
        this.title=pt;
        language = lang;
        createFields();
    }

    void createFields () {
        // Clearing first makes a rebuild replace the three parts instead of adding a second copy
        // below them.
        removeAll(); //This ensures that we can use the method instead of the constructors
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // With gridwidth REMAINDER each part ends its row, so the page, form and buttons stack top
        // to bottom.
        add(getHTMLPanel(), gbc);

        // add login fields
        gbc.weighty = 1.0;
        // Only the form gets weight and fill, so it takes up any extra space while the page keeps
        // its preferred 600x500 size.
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.SOUTH;
        add(getLoginFields(), gbc);

        // add buttons
        gbc.fill = GridBagConstraints.NONE;
        // Fill is reset so the button row keeps its preferred size and sits at the top of its
        // cell.
        gbc.anchor = GridBagConstraints.NORTH;
        add(getButtonPanel(), gbc);

        // Needed when the panel is rebuilt while on screen, so the new children are laid out and
        // drawn.
        validate();
        repaint();
        requestFocus();
        m_UserName.requestFocus();
    }

    private JComponent getHTMLPanel() {
        JPanel panel = new JPanel();
        JEditorPane pane = new JEditorPane();
        pane.setEditable(false);
        String s = null;
        try {
            // For language fr and separator / this gives file:files/login_fr.html.
            s = "file:files" + System.getProperty("file.separator") + "login_" + language + ".html";
            URL url = new URL(s);
            pane.setPage(url);
        } catch (IOException e) {
            // A load failure is only printed; the pane stays empty and the rest of the panel is
            // still built.
            System.err.println("Attempted to read a bad URL: " + s);
        } catch (Exception e) {
            System.err.println("Couldn't create buttons URL: " + s);
        }
        pane.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    URL url = e.getURL();
                    String f = url.getFile();
                    // For a link file of /changeLanguage_jp.html the first underscore is at 15, so
                    // pos becomes 16 and lang is jp.
                    if (f.indexOf("changeLanguage_") >= 0) {
                        int pos = f.indexOf("_");
                        if (pos > 0) {
                            pos = pos + 1;
                            String lang = f.substring(pos, pos + 2);
                            m_Parent.languageChanged(lang);
                        }
                    }
                    else m_Parent.showURL(url.toString());
                }
            }
        });
        JScrollPane editorScrollPane = new JScrollPane(pane);
        editorScrollPane.setPreferredSize(new Dimension(600, 500));
        panel.add(editorScrollPane);
        return panel;
     }

    private JPanel getLoginFields() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 15, 5);
        panel.setBorder(BorderFactory.createTitledBorder(WordDictionary.getString("LogOn")));
        // The prompt spans both columns above the label and field pairs.
        gbc.gridwidth = 2;
        panel.add(new JLabel(WordDictionary.getString("PleaseLogon")),gbc);
        gbc.insets = new  Insets (5, 5, 5, 5);
        gbc.gridwidth = 1;
        // gridy 1 and 2 put the user name and password pairs on the two rows below the prompt.
        gbc.gridy = 1;
        PanelUtils.layoutLabelAndField(panel,gbc,"UserName",m_UserName);
        gbc.gridy = 2;
        PanelUtils.layoutLabelAndField(panel,gbc,"Password",m_Password);
        return panel;
    }

    private JPanel getButtonPanel() {
        m_Ok = new JButton(WordDictionary.getString("OK"));
        m_Ok.addActionListener(this);
        // Cancel is created and shown only when running as an application; otherwise m_Cancel
        // stays null and only OK appears.
        if (m_Parent.runningAsApplication()) {
            m_Cancel = new JButton(WordDictionary.getString("Cancel"));
            m_Cancel.addActionListener(this);
        }
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
        panel.add(m_Ok);
        if (m_Parent.runningAsApplication()) panel.add(m_Cancel);
        return panel;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == m_Ok) {
            String name = m_UserName.getText();
            // getPassword returns a char array, which is copied into a String for the parent's
            // check.
            String password = new String(m_Password.getPassword());
            boolean allow = false;
            // An exception from okLogin is traced and the parent is closed, with no message to the
            // user.
            try {
                allow = m_Parent.okLogin(name, password);
           }
            catch (Exception ex) {
                Tracer.trace(ex);
                m_Parent.close();
                return;
            }
            if (allow) m_Parent.loggedOn(name,password);
            else {
                // A rejected logon shows the message and leaves the parent open for another try.
                JOptionPane.showMessageDialog(this, WordDictionary.getString("InvalidLogon"), title, JOptionPane.ERROR_MESSAGE);
                m_UserName.requestFocus();
            }
        }else if (e.getSource() == m_Cancel) m_Parent.close();
    }

    /**
     * The field objects are reused across rebuilds, so text already typed survives a language
     * change.
     */
    public void languageChanged(String lang) {
        language = lang;
        createFields();
    }

    @Override
    public void requestFocus() { m_UserName.requestFocus(); }
}
