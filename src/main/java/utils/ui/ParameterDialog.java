package utils.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A generic parameter input dialog with an associated message
 * from a application and optional input field for user response.
 */
public class ParameterDialog extends HJDialog
{
    public static final long serialVersionUID = 1;

    /**
     * This field always exists but is added only when a prompt is given. Without a prompt,
     * getAnswer returns the empty text.
     */
    JTextField answer = new JTextField(30);

    String message = null;
    String prompt = null;
    String url = null;

    /**
     * Simple Constructor.
     *
     * @param frame       The frame to place the dialog wrt
     * @param title       Title to be placed on the dialog frame
     * @param owner       Owner used for user selected window closure
     * @param msg         The message to show to the user.
     * @param prm         A prompt string to prompt for the answer. if
     *                    this is not supplied no input field is needed.
     * @param purl        Optional url to display
     */
    public ParameterDialog(
        Frame frame,
        String title,
        HJDialogOwner owner,
        String msg,
        String prm,
        String purl
    )
    {
        // This constructor shows an optional URL page below the buttons.
        super(frame,title,owner);
        message = msg;
        prompt = prm;
        url = purl;
        init();
    }



    /**
     * Simple Constructor.
     *
     * @param frame       The frame to place the dialog wrt
     * @param title       Title to be placed on the dialog frame
     * @param owner       Owner used for user selected window closure
     * @param msg         The message to show to the user.
     * @param prm         A prompt string to prompt for the answer. if
     *              this is not supplied no input field is needed.
     */
    public ParameterDialog(
        Frame frame,
        String title,
        HJDialogOwner owner,
        String msg,
        String prm
    )
    {
        // This constructor has a prompt but no URL page.
        super(frame,title,owner);
        message = msg;
        prompt = prm;
        init();
    }

    /**
     * Constructor.
     *
     * @param frame       The frame to place the dialog wrt
     * @param title       Title to be placed on the dialog frame
     * @param owner       Owner used for user selected window closure
     * @param msg         The message to show to the user.
     */
    public ParameterDialog(
        Frame frame,
        String title,
        HJDialogOwner owner,
        String msg
    )
    {
        super(frame,title,owner);
        message = msg;
        init();
    }



    /**
     * message must be non-null, because its length sizes the text area.
     */
    private void init()
    {
        JPanel panel = new JPanel();

        panel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets( 5,5,0,5 );

        setContentPane( panel );

        int cols = 40;

        gbc.gridwidth = gbc.REMAINDER;
        gbc.fill = gbc.HORIZONTAL;

        int len = message.length();
        // Integer division plus five spare rows: a 130-character message in 40 columns gives 3 + 5
        // = 8 rows.
        int rows = len/cols + 5;

        // Make the message into a TextArea
        JTextArea ta = new JTextArea(rows,cols);
        // The empty titled border draws a frame around the read-only message.
        ta.setBorder(BorderFactory.createTitledBorder(""));
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        ta.setEditable(false);
        ta.setText(message);
        panel.add(ta,gbc);

        // optional prompt and input field
        gbc.gridwidth = 1;
        // With gridwidth 1, the prompt label shares a row with the answer field, which then ends
        // the row.
        if ( prompt != null )
        {
            JLabel pf = new JLabel(prompt);
            panel.add(pf,gbc);
            gbc.gridwidth = gbc.REMAINDER;
            panel.add(answer,gbc);
        }

        // Add the ok and cancel buttons
        addButtons( gbc );

        // optional url
        gbc.anchor = gbc.SOUTH;
        // Fill is set again because addButtons receives and may change the same gbc.
        gbc.fill = gbc.HORIZONTAL;

        // An empty string counts the same as no URL.
        if ( url != null && url.length() > 0 )
        {
            JEditorPane editorPane = new JEditorPane();
            editorPane.setEditable( false );
            // Load failures are only logged, and the empty scroll pane is still added.
            try {  URL src = new URL( url );
                editorPane.setPage( src ); }
            catch ( IOException e )
            {
                System.err.println( "Attempted to read a bad URL: " + url );
            }
            catch( Exception ee )
            {
                System.err.println( "Couldn't create start URL: " + url );
            }

            JScrollPane editorScrollPane = new JScrollPane(editorPane);

            // Always show the vertical scroll bar
            editorScrollPane.setVerticalScrollBarPolicy(
                                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

            // Set the preferred size for the scroll pane.
            editorScrollPane.setPreferredSize(new Dimension(500, 500));

            panel.add(editorScrollPane,gbc);
        }

        // pack runs after every component is added, so the dialog fits the message, the prompt and
        // the page.
        pack();
    }

    public String getAnswer()
    {
        return answer.getText();
    }

    /**
     * The ok button has been pressed, so check everything looks ok
     * and return true if the window should be closed. If false is
     * returned an error message must be placed on panel
     *
     * @return True if it is ok to close the window.
     */
    protected boolean okPressed()
    {
        // Without a prompt there is no answer to wait for; otherwise only a non-empty answer lets
        // the dialog close. Text that is only spaces counts as non-empty.
        boolean closeDialog = false;

        if ( prompt == null || answer.getText().length() > 0 )
        closeDialog = true;

        return closeDialog;
    }


}
