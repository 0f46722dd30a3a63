package utils.ui;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/** Data panels are titled JPanels that can be used to implement tabs and similar views.
 */

public abstract class DataPanel extends JPanel {
    /**
     * The title is what getTitle reports, for example as a tab label.
     */
    String m_Title;
    protected HJDialogOwner m_DialogOwner;	// Provides access to standard owner methods like showHelp.

    /**
     * The owner is kept for subclasses, for example to show help through showHelp.
     */
    public DataPanel(String t, HJDialogOwner dlg) {
        m_Title = t;
        m_DialogOwner = dlg;
        setLayout(new FlowLayout());
    }

    /**
     * The title is fixed at construction; no setter exists.
     */
    public String getTitle() { return m_Title; }

    /** Called when edits on the panel should be applied. By default this just returns.*/

    public void applyButtonPressed() {}

    /** By default the data panel says that the apply button is enabled. Override this function if
     *  applying is not permitted at the time of the call.*/

    public boolean applyButtonEnabled() { return true; }

    /** Called when the panel is shown. Does nothing by default.*/

    public void shown() {}

    /** Called when the panel is hidden. Does nothing by default.*/

    public void hidden() {}

    /** Returns the relative file name of the help associated with the panel; empty by default.*/

    public String getHelpFileName() { return ""; }

    /** Hook for panels that want to load their data in the background. Does nothing by default.*/

    public void loadDataInBackground() {}

    /** Hook for releasing resources held by the panel. Does nothing by default.*/

    public void cleanup() {}
}
