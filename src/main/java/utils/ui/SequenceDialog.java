/*
 * A step-by-step dialog that lists step titles on the left with the current one highlighted. On
 * the right it shows an HTML help pane above an input area, which holds a prompt, either a text
 * field or a path field with a Browse button, and the Back, Cancel, Next and Finish buttons. The
 * dialog holds no step logic: each button only calls the SequenceDialogCaller. The public setters
 * let the caller change what is shown, such as the highlighted title, the prompt, the help page,
 * the input mode and the field contents. Field initializers run before the constructor body, so
 * all fields and buttons exist when init runs.
 */
package utils.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

import utils.text.WordDictionary;

/**
 * <P>
 * Generic process-driven sequence dialog, driven by the code
 * that implements the calling interface class
 * @see HJDialogOwner
 *
 * This sequence dialog can accept simple text inputs, and drive
 * multi-level sequences of logic and how to handle each sequence
 * peculiar to the code that implements the calling interface.
 * This class implements the Listener pattern allowing the dialog to
 * 'call-back' the calling code.
 *
 * <code>
 * class whatever implements SequenceDialogCaller
 * {
 *      // Constructors etc
 *      // ............
 *
 *      public void nextButtonPressed(String answer)
 * 	{
 * 	}
 * }
 * // within a method in the calling code:
 *
 * 	// create the sequence definition: e.g. for a simple letters sequence
 *  	String 	seq[] = new String[]
 *  		{
 *  		"Please enter your first name:",
 *  		"Please enter your second name:"
 *  		};
 * 	// now spawn-off the dialog
 * 	SequenceDialog dialog = new SequenceDialog( f, "Test Dialog", owner, seq, caller );
 *</code>
 */
public class SequenceDialog extends HJDialog
{
    public static final long serialVersionUID = 1;

    private JSplitPane splitPane;
    private JSplitPane inputSplitPane;

    /**
     * Receives every button press; it is set once in the constructor.
     */
    private SequenceDialogCaller caller;


    JPanel urlPanel = new JPanel();
    JEditorPane editorPane = new JEditorPane();

    JPanel questionPanel = new JPanel();
    JTextField answer = new JTextField(30);

    JPanel browsePanel = new JPanel();
    JFileChooser chooser;
    JTextField filepath = new JTextField(30);
    /**
     * Decides which text Next sends: the path field when true, the answer field when false. The
     * two layout builders set it.
     */
    boolean showingBrowser = false;


    SequenceTitlesPanel titlesPanel;


    JLabel promptLabel = new JLabel();
    /**
     * Number of titles. setTitleHighlight enables Finish when the highlight reaches the last
     * index.
     */
    int seqLength = 0;

    // buttons
    JPanel buttonPanel;
    /**
     * Button labels are read from WordDictionary once, when the dialog is created, so a later
     * reload of the dictionary does not change them.
     */
    JButton next =  new JButton(WordDictionary.getString("Next")+" >>");
    JButton back = new JButton("<< "+WordDictionary.getString("Back"));
    JButton cancel = new JButton(WordDictionary.getString("Cancel"));
    JButton finish = new JButton(WordDictionary.getString("Finish"));

    /**
     * Used to cut a typed path back to its parent folder before the chooser opens.
     */
    static String sep = System.getProperty("file.separator");


    /**
     * Constructor.
     *
     * @param	frame	The frame to place the dialog wrt
     * @param	title	Title to be placed on the dialog frame
     * @param	titles	A list of the titles to be strung together
     * @param	caller	An interface object to call back the main code.
     */
    public SequenceDialog(
        Frame frame,
        String title,
        HJDialogOwner owner,
        String[] titles,
        SequenceDialogCaller caller
    )
    {
        super(frame,title,owner);
        titlesPanel = new SequenceTitlesPanel(titles);
        this.caller = caller;
        seqLength = titles.length;
        init();
    }

    /**
     * buttonPanel must exist before addQuestionComponents runs, because that method places it in
     * the question panel.
     */
    private void init()
    {
        editorPane.setEditable( false );

        buttonPanel = getButtonPanel();

        addQuestionComponents();

        //Create a split pane with the two scroll panes in it.
        inputSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                            urlPanel,
                            questionPanel);
        inputSplitPane.setPreferredSize(new Dimension(500, 500));
        // These are pixel positions: 300 of the 500-pixel height goes to the help pane, and
        // splitPane gives 190 of the 690-pixel width to the titles.
        inputSplitPane.setDividerLocation(300);

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                    titlesPanel,
                                    inputSplitPane);
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerLocation(190);
        splitPane.setPreferredSize(new Dimension(690, 500));

        // Add content
        JPanel panel = new JPanel();
        setContentPane( panel );

        panel.add(splitPane);

        // URL Panel
        JScrollPane editorScrollPane = new JScrollPane(editorPane);
        editorScrollPane.setVerticalScrollBarPolicy(
                                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        editorScrollPane.setPreferredSize(new Dimension(450, 250));
        urlPanel.add(editorScrollPane);

        // The browse panel is built now, but it is only shown when inputMode selects file or
        // directory mode.
        createBrowsePanel();
    }


    JButton browse = new JButton( WordDictionary.getString("Browse") );
    /**
     * Selection mode given to the chooser each time it opens; addBrowseComponents updates it.
     */
    int chooserMode = JFileChooser.DIRECTORIES_ONLY;

    /**
     * Values for inputMode; any other value falls back to question mode.
     */
    public static final int QUESTION_MODE = 0;
    public static final int FILE_MODE = 1;
    public static final int DIRECTORY_MODE = 2;

    private void createBrowsePanel()
    {
        browse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Disabled while the chooser is open, and enabled again afterwards whether or not
                // a file was chosen.
                browse.setEnabled(false);
                String fpath = filepath.getText();
                if ( fpath.length() > 0 )
                {
                    // try to find the parent path
                    int pos;
                    // For example, "/tmp/data/a.txt" with "/" as separator has its last separator
                    // at 9, so the chooser opens in "/tmp/data". A separator at index 0 alone
                    // leaves the path whole.
                    if ((pos = fpath.lastIndexOf(sep))>0 )
                    fpath = fpath.substring(0,pos);
                    File f = new File(fpath);
                    chooser = new JFileChooser(f);
                }
                else
                chooser = new JFileChooser();
                chooser.setFileSelectionMode(chooserMode);
                int returnVal = chooser.showOpenDialog(browsePanel);
                if ( returnVal == JFileChooser.APPROVE_OPTION )
                {
                    File f = chooser.getSelectedFile();
                    // The chosen path goes into both fields, so Next in browse mode and Finish
                    // both see it.
                    answer.setText(f.getAbsolutePath());
                    filepath.setText(f.getAbsolutePath());
                }
                browse.setEnabled(true);
            }
        });
        browsePanel.add(filepath);
        browsePanel.add(browse);
    }

    /**
     * Rebuilds the lower pane for free text, with the prompt, answer and buttons each on its own
     * row. promptLabel and buttonPanel are shared with the browse layout, so removeAll clears them
     * out before they are re-added.
     */
    private void addQuestionComponents()
    {
        questionPanel.removeAll();
        questionPanel.setLayout( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets( 5,5,0,5 );
        gbc.anchor = gbc.NORTHWEST;
        gbc.gridwidth = gbc.REMAINDER;
        questionPanel.add( promptLabel, gbc );
        questionPanel.add( answer, gbc );
        questionPanel.add(buttonPanel, gbc);
        showingBrowser = false;
        answer.requestFocus();
        questionPanel.repaint();
    }

    private void addFileComponents()
    {
        addBrowseComponents(JFileChooser.FILES_ONLY);
    }

    private void addDirectoryComponents()
    {
        addBrowseComponents(JFileChooser.DIRECTORIES_ONLY);
    }

    private void addBrowseComponents(int mode)
    {
        questionPanel.removeAll();
        questionPanel.setLayout( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets( 5,5,0,5 );
        gbc.anchor = gbc.NORTHWEST;
        gbc.gridwidth = gbc.REMAINDER;
        questionPanel.add(promptLabel, gbc);
        questionPanel.add(browsePanel, gbc);
        questionPanel.add( buttonPanel, gbc );
        // Stored so the Browse handler applies it the next time the chooser opens.
        chooserMode = mode;
        showingBrowser = true;
        filepath.requestFocus();
        questionPanel.repaint();
    }

    private JPanel getButtonPanel()
    {
        JPanel panel = new JPanel();
        next.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                if ( showingBrowser )
                {
                    // Focus goes back to the field that was used, ready for the next step.
                    caller.nextButtonPressed(filepath.getText());
                    filepath.requestFocus();
                }
                else
                {
                    caller.nextButtonPressed(answer.getText());
                    answer.requestFocus();
                }
            }
        });
        back.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                caller.backButtonPressed();
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                caller.cancelButtonPressed();
            }
        });
        finish.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Finish always sends the answer field's text, even in browse mode.
                caller.finishButtonPressed(answer.getText());
            }
        });

        // Back and Finish start disabled, and only setTitleHighlight enables them.
        back.setEnabled(false);
        finish.setEnabled(false);

        panel.add(back);
        panel.add(cancel);
        panel.add(next);
        panel.add(finish);

        return panel;
    }


    public void inputMode(int mode)
    {
        if ( mode == FILE_MODE )
        addFileComponents();
        else if ( mode == DIRECTORY_MODE )
        addDirectoryComponents();
        else
        addQuestionComponents();
    }


    /**
     * With 3 titles, highlight 1 enables Back, and highlight 2 enables both Back and Finish.
     * Nothing here disables either button again, for example when going back to step 0.
     */
    public void setTitleHighlight(int highlight)
    {
        titlesPanel.setHighlight(highlight);

        if ( highlight > 0)
        back.setEnabled(true);
        if ( highlight == (seqLength-1) )
        finish.setEnabled(true);
    }

    public void setPrompt(String prompt)
    {
        promptLabel.setText(prompt);
        // pack resizes the dialog to fit the new prompt.
        pack();
    }

    public void setAnswer(String string)
    {
        answer.setText(string);
    }

    public void setFilePath(String string)
    {
        filepath.setText(string);
    }


    /**
     * A null or empty URL leaves the current page in place. A path without the scheme gets one
     * added, so "help/step1.html" becomes "file:help/step1.html". Load failures are only printed.
     */
    public void setURL(String url)
    {
        if ( url != null && url.length() > 0 )
        {
            if ( !url.startsWith("file:") )
            url = "file:"+url;
            try
            {
                URL src = new URL( url );
                editorPane.setPage( src );
            }
            catch ( IOException e )
            {
                System.err.println( "Attempted to read a bad URL: " + url );
            }
            catch( Exception ee )
            {
                System.err.println( "Couldn't create start URL: " + url );
            }
        }
    }


    public void close()
    {
        setVisible(false);
        // Hides the window, then releases its native resources.
        dispose();
    }

}
