/*
 * Builds a logon form in three stacked rows. The first row is an HTML pane loaded from a local
 * file chosen by language. The second holds the user name and password fields with translated
 * labels. The third holds an OK button, plus a Cancel button when the parent runs as an
 * application. Every decision goes to the LogonParent: OK asks okLogin and then calls loggedOn or
 * shows an error, while Cancel or a failing check calls close. Links in the HTML pane either
 * report a language change to the parent or are handed to it to display, and a language change
 * rebuilds all rows.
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

/**
 * A generic logon panel.
 * <p>
 * This requires error checking by the parent/
 */
public class LogonPanel extends JPanel implements ActionListener
{
    public static final long serialVersionUID = 1;

    /**
     * These fields are created once and re-added on every rebuild, so typed text survives a
     * language change.
     */
    JTextField m_UserName = new JTextField(20);
    JPasswordField m_Password = new JPasswordField(20);
    JButton m_Ok;
    JButton m_Cancel;
    LogonParent m_Parent;
    String title;
    /**
     * Two-letter code that selects the HTML file; the constructor replaces this default.
     */
    String language = "en";

    /**
     * Constructor.
     *
     * @param cb      The logon checker call back
     */
    public LogonPanel( LogonParent cb, String pt, String lang)
    {
        m_Parent = cb;
        title = pt;
        language = lang;
        createFields();
    }


    /**
     * Clears all children first, so it can run again after a language change without duplicating
     * rows. The buttons are recreated each time, with their labels reread from WordDictionary.
     */
    void createFields()
    {
        removeAll();

        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets( 5,5,5,5 );
        // REMAINDER puts each of the three parts on its own row.
        gbc.gridwidth = gbc.REMAINDER;

        add(getHTMLPanel(),gbc);

        // Only the login fields row gets weight and fill, so that row takes any extra space.
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        gbc.fill = gbc.BOTH;
        gbc.anchor = gbc.SOUTH;
        add( getLoginFields(), gbc );

        gbc.fill = gbc.NONE;
        gbc.anchor = gbc.NORTH;
        add( getButtonPanel(), gbc);


        // A panel that is already showing must be validated and repainted to show the rebuilt
        // rows. requestFocus is overridden below to target the user name field.
        validate();
        repaint();
        requestFocus();
        m_UserName.requestFocus();
    }


    private JComponent getHTMLPanel()
    {
        JPanel panel = new JPanel();

        JEditorPane pane = new JEditorPane();

        pane.setEditable( false );

        String s = null;
        try
        {
            // file:files\login_de.html
            s = "file:files"+System.getProperty("file.separator")+"login_"+language+".html";
            URL url  = new URL(s);
            pane.setPage( url );
        }
        catch ( IOException e )
        {
            // A missing or unreadable file leaves the pane empty, but the panel is still built.
            System.err.println( "Attempted to read a bad URL: " + s );
        }
        catch( Exception ee )
        {
            System.err.println( "Couldn't create buttons URL: " + s );
        }
        pane.addHyperlinkListener(new HyperlinkListener()
        {
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                // Only a click (ACTIVATED) acts; hovering over a link is ignored.
                if ( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
                {
                    URL url = e.getURL();
                    String f = url.getFile();
                    // The two characters after the first underscore in the file part become the
                    // code. For example, with "/changeLanguage_fr.html" the underscore is at 15,
                    // pos becomes 16, and the code is "fr".
                    if ( f.indexOf("changeLanguage_") >= 0 )
                    {
                        int pos = f.indexOf("_");
                        if ( pos > 0 )
                        {
                            pos++;
                            String lang = f.substring(pos,pos+2);
                            m_Parent.languageChanged(lang);
                        }
                    }
                    else
                        m_Parent.showURL(url.toString());
                }
            }
        });

        JScrollPane editorScrollPane = new JScrollPane(pane);

        // Set the preferred size for the scroll pane.
        editorScrollPane.setPreferredSize(new Dimension(500, 400));

        panel.add(editorScrollPane);

        return panel;
    }



    private JPanel getLoginFields()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // The larger bottom inset separates the heading from the fields beneath it.
        gbc.insets = new Insets( 5,5,15,5 );
        panel.setBorder(BorderFactory.createTitledBorder(WordDictionary.getString("LogOn")));

        gbc.gridwidth = 2;
        panel.add(new JLabel( WordDictionary.getString("PleaseLogon") ), gbc );

        gbc.insets = new Insets( 5,5,5,5 );
        gbc.gridwidth = 1;
        // Explicit gridy values put each label and its field on one row, with rows 1 and 2 below
        // the heading in row 0.
        gbc.gridy = 1;
        PanelUtils.layoutLabelAndField( panel, gbc, "UserName", m_UserName );
        gbc.gridy = 2;
        PanelUtils.layoutLabelAndField( panel, gbc, "Password", m_Password );

        return panel;
    }

    private JPanel getButtonPanel()
    {
        // buttons
        m_Ok = new JButton(WordDictionary.getString("OK"));
        m_Ok.addActionListener(this);

        // only show the cancel option if we are running as a local
        // application.

        if ( m_Parent.runningAsApplication() )
        {
            m_Cancel = new JButton(WordDictionary.getString("Cancel"));
            m_Cancel.addActionListener(this);
        }

        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());

        panel.add(m_Ok);
        if ( m_Parent.runningAsApplication() )
        panel.add(m_Cancel);

        return panel;
    }


    /**
     * Handle the ok and cancel buttons
     *
     * @param e   The event
     */
    public void actionPerformed(ActionEvent e)
    {
        if ( e.getSource() == m_Ok )
        {
            String name = m_UserName.getText();
            // getPassword returns a char array, which is turned into a String for the parent.
            String password = new String(m_Password.getPassword());
            boolean allow = false;
            // If the check throws, the exception is traced and the dialog closes, rather than the
            // logon counting as rejected.
            try { allow = m_Parent.okLogin(name,password); }
            catch ( Exception ex )
            {
                Tracer.trace(ex);
                m_Parent.close();
                return;
            }
            if ( allow )
            m_Parent.loggedOn(name,password);
            else
            {
                // A rejected logon shows the error and leaves the dialog open for another try.
                JOptionPane.showMessageDialog(this,
                                              WordDictionary.getString("InvalidLogon"),
                                              title, JOptionPane.ERROR_MESSAGE);

                // The fields are not cleared, so the user can correct them and press OK again.
                m_UserName.requestFocus();
            }
        }
        else if ( e.getSource() == m_Cancel )
        m_Parent.close();
    }


    /**
     * Stores the new code and rebuilds the whole panel, which reloads the HTML file for that
     * language.
     */
    public void languageChanged(String lang)
    {
        language = lang;
        createFields();
    }

    /**
     * Overrides JPanel.requestFocus, so any focus request on the panel, including the one in
     * createFields, goes to the user name field.
     */
    public void requestFocus()
    {
        m_UserName.requestFocus();
    }



}
