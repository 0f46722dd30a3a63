/*
 * Two constructors build the same read-only, word-wrapped text area with an empty titled border,
 * its text looked up in WordDictionary by key; the second can also apply HJPanel's shared light
 * colours.
 */
package utils.ui;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

import utils.text.WordDictionary;

/** A bordered, word-wrapped, non-editable text area showing dictionary text as help.*/

public class HJHelpText extends JTextArea {
    public static final long serialVersionUID = 1L;
    public HJHelpText(String textKey,int rows, int cols) {
        super(rows,cols);
        setBorder(BorderFactory.createTitledBorder(""));
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setText(WordDictionary.getString(textKey));
    }

    public HJHelpText(String textKey,int rows, int cols,boolean setColours) {
        super(rows,cols);
        setBorder(BorderFactory.createTitledBorder(""));
        // The colours are read from HJPanel's static fields at construction, so changing those
        // fields later leaves existing areas unchanged.
        if (setColours) {
            setBackground(HJPanel.g_LightBackground);
            setForeground(HJPanel.g_LightText);
        }
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setText(WordDictionary.getString(textKey));
    }
}
