/*
 * Shows a short-lived, non-modal "please wait" dialog on its own thread. Each constructor stores
 * the message and owner and then starts the thread itself. The run method builds a dialog under
 * the owner's frame with the message and a localized wait line, centres it on the screen, shows
 * it, sleeps, and then hides and disposes it.
 */
package utils.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import utils.text.WordDictionary;

public class TimedWaitMessage extends Thread {

    String message;
    int sleepTime = 3000;
    HJDialogOwner dgowner;

    public TimedWaitMessage(HJDialogOwner owner, String msg, int secs) {
        message = msg;
        // Converts seconds to the milliseconds that sleep expects, so 5 gives 5000.
        sleepTime = 1000 * secs;
        dgowner = owner;
        start();
    }

    public TimedWaitMessage(HJDialogOwner owner, String msg) {
        message = msg;
        dgowner = owner;
        setPriority(Thread.MAX_PRIORITY);
        // This constructor keeps the default of 3000 ms and runs the thread at maximum priority.
        start();
    }

    public void run() {
        JDialog dialog = new JDialog(dgowner.getFrame(), "Submitter", false);

        JPanel hostpanel = new JPanel();
        GridBagLayout hostlayout = new GridBagLayout();
        hostpanel.setLayout(hostlayout);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        c.gridwidth = GridBagConstraints.REMAINDER;

        hostpanel.add(new JLabel(message), c);
        hostpanel.add(new JLabel(WordDictionary.getString("PleaseWait")), c);

        dialog.getContentPane().setLayout(new BoxLayout(dialog.getContentPane(),
                BoxLayout.Y_AXIS));
        dialog.getContentPane().add(hostpanel);
        dialog.pack();

        Dimension dialogSize = dialog.getSize();
        Dimension screenSize = dialog.getToolkit().getScreenSize();

        // The dialog's centre is put on the screen's centre, so a 300 by 100 dialog on a 1920 by
        // 1080 screen goes to (810, 490).
        dialog.setLocation(screenSize.width / 2 - dialogSize.width / 2,
                screenSize.height / 2 - dialogSize.height / 2);

        dialog.setVisible(true);
        dialog.repaint();

        try {
            // If the thread is interrupted, the wait ends early and the dialog is still closed
            // below.
            sleep(sleepTime);
        } catch (InterruptedException e) {
        }

        dialog.setVisible(false);
        dialog.dispose();
    }

}
