/*
 * A read-only styled text pane that receives log lines as a LogComponent. The constructor
 * registers named styles on its document, and logMessage appends each message plus a newline at
 * the end of the text, using the style named by mode. The logging and clear methods are
 * synchronized on the panel, so these calls run one at a time.
 */
package utils.ui;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import utils.log.LogComponent;
import utils.log.Tracer;

public class LoggerPanel extends JTextPane implements LogComponent {
    public static final long serialVersionUID = 1L;
    /**
     * These colours are used by the styles built in initStylesForDocument.
     */
    public static final Color HIGHLIGHT_COLOR = new Color(163,39,39);
    public static final Color MEDIUM_COLOR = Color.darkGray;
    public static final Color NORMAL_COLOR = Color.black;
    public static final Color ERROR_COLOR = Color.red;
    public static final Color OK_COLOR = new Color(39,163,39);
    public static final Color INFO_COLOR = new Color(39,39,163);
    public static final Color HEADER_COLOR = Color.lightGray;
    public static final Color SELECTED_HEADER_COLOR = new Color(39,39,163);

    public LoggerPanel() {
        // Styles must exist before any message is logged, because logMessage looks them up by
        // name.
        initStylesForDocument((StyledDocument)getDocument());
        setEditable(false);
    }

    @Override
    public synchronized void logMessage(String msg) { logMessage(msg, "normal"); }

    /**
     * Removes only the text; the styles stay registered on the same document.
     */
    public synchronized void clear() { setText(""); }

    @Override
    public synchronized void logMessage(String msg, String mode) {
        StyledDocument doc = (StyledDocument)getDocument();
        try {
            // Inserting at getLength appends, so messages appear in call order. mode should be a
            // style name registered below, such as error, ok, info or header.
            doc.insertString(doc.getLength(), msg + "\n", getStyle(mode));
        } catch (BadLocationException ble) {
            Tracer.trace("Couldn't insert text.");
            Tracer.trace(ble);
        }
    }

    protected void initStylesForDocument(StyledDocument doc) {
        // defaultStyle is the parent of most styles, so they inherit the sansserif family, and
        // each child sets its own size and colour.
        Style def = doc.addStyle("defaultStyle", null);
        StyleConstants.setFontFamily(def, "sansserif");
        StyleConstants.setFontSize(def, 11);

        Style defNumeric = doc.addStyle("defaultNumeric", def);
        StyleConstants.setFontSize(defNumeric, 9);

        Style blank = doc.addStyle("blank", def);
        StyleConstants.setFontSize(blank, 8);

        Style high = doc.addStyle("highlight", def);
        StyleConstants.setFontSize(high, 11);
        StyleConstants.setForeground(high, HIGHLIGHT_COLOR);

        Style medium = doc.addStyle("medium", def);
        StyleConstants.setFontSize(medium, 11);
        StyleConstants.setForeground(medium, MEDIUM_COLOR);

        Style normal = doc.addStyle("normal", def);
        StyleConstants.setFontSize(normal, 11);
        StyleConstants.setForeground(normal, NORMAL_COLOR);

        Style error = doc.addStyle("error", def);
        StyleConstants.setFontSize(error, 11);
        StyleConstants.setForeground(error, ERROR_COLOR);

        Style ok = doc.addStyle("ok", def);
        StyleConstants.setFontSize(ok, 11);
        StyleConstants.setForeground(ok, OK_COLOR);

        Style info = doc.addStyle("info", def);
        StyleConstants.setFontSize(info, 11);
        StyleConstants.setForeground(info, INFO_COLOR);

        // header is bold, 16-point and right aligned on a light grey background;
        // selectedHeaderStyle inherits all of this and changes only the background.
        Style head = doc.addStyle("header", def);
        StyleConstants.setBackground(head, HEADER_COLOR);
        StyleConstants.setBold(head, true);
        StyleConstants.setFontSize(head, 16);
        StyleConstants.setAlignment(head, StyleConstants.ALIGN_RIGHT);

        Style selectedhead = doc.addStyle("selectedHeaderStyle",head);
        StyleConstants.setBackground(selectedhead,SELECTED_HEADER_COLOR);

        // test has no parent, so it sets its own family along with spacing, indents and colours.
        Style test = doc.addStyle("test", null);
        StyleConstants.setFontFamily(test, "sansserif");
        StyleConstants.setFontSize(test, 16);
        StyleConstants.setSpaceAbove(test, 50);
        StyleConstants.setAlignment(test, StyleConstants.ALIGN_LEFT);
        StyleConstants.setRightIndent(test,50);
        StyleConstants.setLeftIndent(test,50);
        StyleConstants.setBackground(test,Color.red);
        StyleConstants.setForeground(test,Color.white);
    }
}
