/*
 * Builds a read-only text area that wraps at word boundaries and shows the WordDictionary text for
 * a key; the second constructor also sets colours.
 */
package utils.ui;

import java.awt.Color;

import javax.swing.JTextArea;

import utils.text.WordDictionary;

/** A word-wrapped, non-editable text area showing dictionary text as help.*/

public class HelpTextPane extends JTextArea {
    public static final long serialVersionUID = 1L;
    public HelpTextPane(String textKey,int rows, int cols) {
        super(rows,cols);
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setText(WordDictionary.getString(textKey));
    }

    /**
     * Note the parameter order: foreground comes before background.
     */
    public HelpTextPane(String textKey,int rows, int cols,Color fg,Color bg) {
        super(rows,cols);
        setBackground(bg);
        setForeground(fg);
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setText(WordDictionary.getString(textKey));
    }
}
