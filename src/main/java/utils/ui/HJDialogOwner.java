package utils.ui;

import java.awt.Frame;

/** The minimum an owner of an HJDialog should provide: showing help and the owning frame.*/

public interface HJDialogOwner {
    /**
     * Receives the relative help file name from a dialog or panel; that name may be empty.
     */
    public void showHelp(String filename);
    public Frame getFrame();
}
