/*
 * An HTML editor pane that lists step titles, one per line, and marks one of them. It starts with
 * an empty body, so nothing shows until setHighlight is first called.
 */
package utils.ui;

import javax.swing.JEditorPane;

/**
 * A specialised panel to show a set of titles and highlight one.
 */
public class SequenceTitlesPanel extends JEditorPane
{
    public static final long serialVersionUID = 1;

    private String[] lines = null;
    private int highlighted = 0;

    /**
     * Constructor
     *
     * @param titles     A array of html strings to be shown.
     */
    public SequenceTitlesPanel(String[] titles)
    {
        super( "text/html", "<html><body></body></html>" );
        lines = titles;
    }


    /**
     * Rebuilds the whole HTML on each call. The highlighted index is shown in red after a ">>"
     * marker, and the other lines are indented. An index outside the array marks no line.
     */
    public void setHighlight(int highlight)
    {
        highlighted = highlight;
        // With no titles, only the index is stored and the display stays unchanged.
        if ( lines == null )
        return;

        StringBuffer t = new StringBuffer();
        t.append("<html><body><p><font size=3 face=\"Arial,Helvetic,"+
                    "Times New Roman, Tahoma\" >");

        for ( int i=0; i<lines.length; i++ )
        {
            if ( i == highlighted )
            {
                t.append("<br><font color=red>&nbsp; >> &nbsp; ");
                t.append(lines[i]);
                t.append("</font>");
            }
            else
            {
                t.append("<br>&nbsp;&nbsp;");
                t.append(lines[i]);
            }
        }

        t.append("</ul></body></html>");

        setText(t.toString());
    }

}
