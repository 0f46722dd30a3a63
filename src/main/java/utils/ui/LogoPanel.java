/*
 * Builds a flow-laid-out banner with a logo image loaded through ImageUtils, then a title label,
 * and optionally a vertical column of three flag buttons. Both constructors go through init, which
 * waits on a MediaTracker until each image has loaded before wrapping it in an icon. A click on a
 * flag reloads WordDictionary for that language and country, then tells the stored
 * TranslatablePanel to refresh its text.
 */
package utils.ui;

import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import utils.ImageUtils;
import utils.text.WordDictionary;

/**
 * A simple panel containing a logo.
 */
public class LogoPanel extends JPanel implements ActionListener
{
    public static final long serialVersionUID = 1;

    /**
     * Panel told to refresh after a language reload. The one-argument constructor leaves it null,
     * but that constructor also creates no flag buttons.
     */
    TranslatablePanel m_TranslatePanel;

    // flag buttons to change languages
    JButton m_UK;
    JButton m_DE;
    JButton m_FR;


    /**
     * Constructor.
     * @param title    Title of the dialog. A JLable is automatically
     *                 created with the logo
     */
    public LogoPanel(String title)
    {
        // No flag buttons are made here, so no panel to refresh is needed.
        init(title,false,null);
    }

    /**
     * Constructor.
     * @param title    Title of the dialog. A JLable is automatically
     *                 created with the logo
     * @param addFlagButtons   Add flag buttons for languages if true.
     * @param panel Translatable panel to force repaint after language change
     */
    public LogoPanel(String title,boolean addFlagButtons, TranslatablePanel panel)
    {
        init(title,addFlagButtons,panel);
    }


    /**
     * Components are appended, not replaced, so this is meant to run once per instance.
     */
    public void init(String title,boolean addFlagButtons, TranslatablePanel panel)
    {
        m_TranslatePanel = panel;

        setLayout(new FlowLayout());

        Image anImage = ImageUtils.getImage(this,"logo.gif");

        // Blocks until the logo has loaded, so the icon has its final size when the panel is laid
        // out. A load error is only printed.
        MediaTracker tracker = new MediaTracker( this );
        tracker.addImage( anImage, 0 );

        try { tracker.waitForAll(); }
        catch( Exception e ) { e.printStackTrace(); }

        add( new JLabel( new ImageIcon( anImage ) ) );
        add(new JLabel(title));


        if ( addFlagButtons )
        {
            Image ukImage = ImageUtils.getImage(this,"uk.gif");
            Image deImage = ImageUtils.getImage(this,"de.gif");
            Image frImage = ImageUtils.getImage(this,"fr.gif");

            // All three flags share tracker id 0, so one waitForAll covers them together.
            MediaTracker ntracker = new MediaTracker( this );
            ntracker.addImage( ukImage, 0 );
            ntracker.addImage( deImage, 0 );
            ntracker.addImage( frImage, 0 );

            try { ntracker.waitForAll(); }
            catch( Exception e ) { e.printStackTrace(); }

            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.Y_AXIS));

            m_UK = new JButton(new ImageIcon(ukImage));
            m_DE = new JButton(new ImageIcon(deImage));
            m_FR = new JButton(new ImageIcon(frImage));
            buttonPanel.add(m_UK);
            // This panel listens to every flag, and actionPerformed tells the flags apart by the
            // event source.
            m_UK.addActionListener(this);
            buttonPanel.add(m_DE);
            m_DE.addActionListener(this);
            buttonPanel.add(m_FR);
            m_FR.addActionListener(this);

            add(buttonPanel);
        }
    }



    /**
     * Compares the event source by reference against the three buttons, and an event from any
     * other source does nothing. The dictionary is reloaded before languageChanged, so the panel
     * reads the new words when it refreshes.
     */
    public void actionPerformed(ActionEvent e)
    {
        if ( e.getSource() == m_UK )
        {
            // For example, the UK flag selects language "en" with country "UK".
            WordDictionary.reload("en","UK");
            m_TranslatePanel.languageChanged();
        }
        else if ( e.getSource() == m_DE )
        {
            WordDictionary.reload("de","DE");
            m_TranslatePanel.languageChanged();
        }
        else if ( e.getSource() == m_FR )
        {
            WordDictionary.reload("fr","FR");
            m_TranslatePanel.languageChanged();
        }
    }


}
