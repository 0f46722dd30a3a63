/*
 * Shows the page start.html, read from the directory named by the package path, in a read-only
 * editor pane with an always-visible vertical scroll bar, optionally on a coloured background.
 * Both constructors store the path and then call init, which builds the URL, loads the page and
 * lays out the scroll pane. Key listeners on the editor pane, the panel and the scroll pane only
 * trace key releases, including F1. The panel reports "Introduction" as its help file name and
 * takes its display name from the word dictionary.
 */
package utils.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import utils.log.Tracer;
import utils.text.WordDictionary;

/**
 * Loads an html file
 */
public class StartPanel extends DataPanel {
    public static final long serialVersionUID = 1L;

    String pkgname;

    public StartPanel(HJDialogOwner owner, String pkg) {
        super(WordDictionary.getString("StartPanel"), owner);
        // Must be set before init runs, because init builds the page URL from it.
        pkgname = pkg;
        init(null);
    }

    public StartPanel(HJDialogOwner owner, String pkg, Color col) {
        super(WordDictionary.getString("StartPanel"), owner);
        pkgname = pkg;
        init(col);
    }

    private void init(Color col) {
        JPanel panel = this;
        if (col != null) {
            panel.setBackground(col);
        }

        GridBagLayout layout = new GridBagLayout();
        panel.setLayout(layout);
        GridBagConstraints c = new GridBagConstraints();
        // Five pixels of space on the top, left and right of the scroll pane, and none below it.
        c.insets = new Insets(5, 5, 0, 5);
        String startURLName = null;
        JEditorPane editorPane = new JEditorPane();
        editorPane.setEditable(false);
        try {
            // The URL is the "file:" scheme, then the package path, the platform's file separator
            // and the file name, so a path "docs" with "/" as separator gives
            // "file:docs/start.html".
            startURLName = "file:" + pkgname
                    + System.getProperty("file.separator") + "start.html";
            URL startURL = new URL(startURLName);
            editorPane.setPage(startURL);
        } catch (IOException ex) {
            System.err.println("Attempted to read a bad URL: " + startURLName);
        } catch (Exception ex) {
            System.err.println("Couldn't create start URL: " + startURLName);
        }

        editorPane.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent ev) {
                Tracer.trace("key event for editorPane ");
                if (ev.getKeyCode() == KeyEvent.VK_F1) {
                    Tracer.trace("F1 key event for panel ");
                }
            }
        });

        panel.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent ev) {
                Tracer.trace("key event for start panel ");
                if (ev.getKeyCode() == KeyEvent.VK_F1) {
                    Tracer.trace("F1 key event for panel ");
                }
            }
        });

        // Put the editor pane in a scroll pane.
        JScrollPane editorScrollPane = new JScrollPane(editorPane);
        editorScrollPane
                .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // Asks for 800 by 600 pixels, which sets the panel's preferred size through the layout.
        editorScrollPane.setPreferredSize(new Dimension(800, 600));

        editorScrollPane.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent ev) {
                Tracer.trace("key event for editorScrollPane ");
                if (ev.getKeyCode() == KeyEvent.VK_F1) {
                    Tracer.trace("F1 key event for panel ");
                }
            }
        });

        c.anchor = GridBagConstraints.CENTER;
        // REMAINDER ends the row at this component, and BOTH lets it fill its whole grid cell.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        panel.add(editorScrollPane, c);

    }

    @Override
    public String getHelpFileName() {
        return "Introduction";
    }

    @Override
    public String getName() {
        return WordDictionary.getString("StartPanel");
    }

}
