/*
 * Drives the dialog classes by clicking their buttons and checks which dialogs stay open, what
 * wasOkPressed reports and which callbacks fire. Each callback is recorded as a string in the
 * shared list calls. The anonymous owner records help requests in that list too, and its getFrame
 * returns null. The before-each step reloads the en/GB word dictionary from the dict folder before
 * every test.
 */
package utils.ui;

import static org.junit.jupiter.api.Assertions.*;
import static utils.SwingHelp.*;

import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import utils.TestFiles;
import utils.text.WordDictionary;

class DialogsTest {
    /**
     * Callbacks are kept in the order they happen. The assertions compare whole lists, so an extra
     * or reordered call fails the test. JUnit creates a new test instance for each test method by
     * default, so each test starts with an empty list.
     */
    final List<String> calls = new ArrayList<String>();
    /**
     * showHelp records "help " plus the file name, so a Help click shows up as an entry of calls.
     */
    final HJDialogOwner owner = new HJDialogOwner() {
        public void showHelp(String filename) { calls.add("help " + filename); }
        public Frame getFrame() { return null; }
    };

    @BeforeEach
    void words() {
        WordDictionary.init("dict");
        WordDictionary.reload("Words", "en", "GB");
    }

    /** A dialog whose OK and Cancel can be refused, with a help file. */
    class Vetoing extends HJDialog {
        /**
         * Both okPressed and cancelPressed return this value, so false makes each button leave the
         * dialog open.
         */
        boolean allow = false;
        Vetoing() {
            super(null, "veto", owner);
            getContentPane().add(new JLabel("body"));
            // The test later clicks m_Ok, m_Cancel and m_Help and expects this call to have
            // created them.
            addButtons();
        }
        /**
         * Each hook records its name before returning its answer, so a refused press still shows
         * up in calls.
         */
        protected boolean okPressed() { calls.add("ok"); return allow; }
        protected boolean cancelPressed() { calls.add("cancel"); return allow; }
        protected String getHelpFileName() { return "veto.html"; }
    }

    @Test
    void okAndCancelCloseUnlessRefusedAndHelpGoesToTheOwner() throws Exception {
        Vetoing dialog = new Vetoing();
        show(dialog);
        onEdt(() -> {
            // With allow false, OK and Cancel are refused. Help still reaches the owner with
            // getHelpFileName's "veto.html".
            dialog.m_Ok.doClick();
            dialog.m_Cancel.doClick();
            dialog.m_Help.doClick();
        });
        assertTrue(dialog.isShowing(), "refused OK and Cancel keep the dialog open");
        assertFalse(dialog.wasOkPressed());
        // Once OK is allowed it closes the dialog and becomes the fourth entry: ok, cancel, help
        // veto.html, ok.
        dialog.allow = true;
        onEdt(() -> dialog.m_Ok.doClick());
        assertFalse(dialog.isShowing());
        assertTrue(dialog.wasOkPressed());
        assertEquals(List.of("ok", "cancel", "help veto.html", "ok"), calls);

        // An allowed Cancel also closes the dialog, but wasOkPressed stays false.
        Vetoing cancelled = new Vetoing();
        cancelled.allow = true;
        show(cancelled);
        onEdt(() -> cancelled.m_Cancel.doClick());
        assertFalse(cancelled.isShowing());
        assertFalse(cancelled.wasOkPressed());

        // This is a plain HJDialog with no hooks overridden and only a Close button added. Close
        // alone hides it.
        HJDialog closing = new HJDialog(null, "close", owner, false);
        closing.addClose();
        show(closing);
        onEdt(() -> closing.m_Close.doClick());
        assertFalse(closing.isShowing());
    }

    @Test
    void parameterDialogWantsAnAnswerAndTextPaneDialogShowsItsText() throws Exception {
        // With a prompt the dialog has an answer field, and OK is refused while that field is
        // empty.
        ParameterDialog ask = new ParameterDialog(null, "Question", owner, "What is your name?", "Name:");
        show(ask);
        onEdt(() -> ask.m_Ok.doClick());
        assertTrue(ask.isShowing(), "OK is refused while the answer is empty");
        onEdt(() -> {
            ask.answer.setText("Ada");
            ask.m_Ok.doClick();
        });
        assertFalse(ask.isShowing());
        assertEquals("Ada", ask.getAnswer());

        // The four-argument form has no prompt, so OK closes the dialog at once.
        ParameterDialog tell = new ParameterDialog(null, "Note", owner, "Saved.");
        show(tell);
        onEdt(() -> tell.m_Ok.doClick());
        assertFalse(tell.isShowing(), "with no prompt OK closes");

        TestFiles.write("paramdialog.html", "<html><body>extra page</body></html>");
        // The last argument is a page URL, which the dialog loads into the editor pane found
        // inside it.
        ParameterDialog withPage = new ParameterDialog(null, "Q", owner, "msg", "p", new java.io.File("paramdialog.html").toURI().toString());
        assertNotNull(find(withPage.getContentPane(), javax.swing.JEditorPane.class).getPage());

        // The message appears unchanged as the text of the dialog's JTextPane.
        TextPaneDialog text = new TextPaneDialog(null, "Text", owner, "A long message");
        assertEquals("A long message", find(text.getContentPane(), JTextPane.class).getText());
        show(text);
        onEdt(() -> text.m_Ok.doClick());
        assertFalse(text.isShowing());
        assertTrue(text.wasOkPressed());
    }

    @Test
    void sequenceDialogCallsBackAndFollowsTheTitles() throws Exception {
        // Every button of the sequence is recorded with the answer it passes, if any.
        SequenceDialogCaller caller = new SequenceDialogCaller() {
            public void nextButtonPressed(String answer) { calls.add("next " + answer); }
            public void backButtonPressed() { calls.add("back"); }
            public void cancelButtonPressed() { calls.add("cancel"); }
            public void finishButtonPressed(String answer) { calls.add("finish " + answer); }
        };
        // Three step titles are given. The highlight index selects which one is current.
        SequenceDialog dialog = new SequenceDialog(null, "Wizard", owner, new String[] {"First", "Second", "Third"}, caller);
        show(dialog);
        // At the first step, Back and Finish start disabled.
        assertFalse(dialog.back.isEnabled());
        assertFalse(dialog.finish.isEnabled());
        onEdt(() -> {
            dialog.setPrompt("Your name?");
            dialog.setAnswer("Ada");
            // Next passes the current answer "Ada". Moving the highlight to index 1 enables Back,
            // while Finish stays off until the last title.
            dialog.next.doClick();
            dialog.setTitleHighlight(1);
        });
        assertEquals("Your name?", dialog.promptLabel.getText());
        assertTrue(dialog.back.isEnabled());
        assertFalse(dialog.finish.isEnabled());
        // The titles pane marks the current title with ">>", so the mark must fall between "First"
        // and "Second".
        String titles = dialog.titlesPanel.getDocument().getText(0, dialog.titlesPanel.getDocument().getLength());
        int mark = titles.indexOf(">>");
        assertTrue(mark > titles.indexOf("First") && mark < titles.indexOf("Second"), "the current title is marked: " + titles);

        onEdt(() -> {
            // In FILE_MODE and DIRECTORY_MODE, Next passes the file path instead of the answer.
            // That gives "/tmp/data.txt" and then "/tmp".
            dialog.inputMode(SequenceDialog.FILE_MODE);
            dialog.setFilePath("/tmp/data.txt");
            dialog.next.doClick();
            dialog.inputMode(SequenceDialog.DIRECTORY_MODE);
            dialog.setFilePath("/tmp");
            dialog.next.doClick();
            // Back in QUESTION_MODE the answer is "Ada" again. Highlighting index 2, the last
            // title, enables Finish, which reports "finish Ada".
            dialog.inputMode(SequenceDialog.QUESTION_MODE);
            dialog.back.doClick();
            dialog.cancel.doClick();
            dialog.setTitleHighlight(2);
            dialog.finish.doClick();
        });
        assertTrue(dialog.finish.isEnabled());
        assertEquals(List.of("next Ada", "next /tmp/data.txt", "next /tmp", "back", "cancel", "finish Ada"), calls);

        TestFiles.write("wizard.html", "<html><body>step page</body></html>");
        // The relative name is resolved to a URL ending in wizard.html. The page text is polled
        // with waitFor instead of being read at once.
        dialog.setURL("wizard.html");
        assertTrue(dialog.editorPane.getPage().toString().endsWith("wizard.html"));
        waitFor(() -> dialog.editorPane.getText().contains("step page"), "the page shows");
        onEdt(dialog::close);
        assertFalse(dialog.isShowing());
    }

    @Test
    void timedWaitMessageShowsForTheGivenSeconds() throws Exception {
        // The wait message is a thread that shows a dialog labelled with its text for 1 second.
        // join waits up to 5000 ms, well beyond that.
        TimedWaitMessage wait = new TimedWaitMessage(owner, "Sending files", 1);
        waitFor(() -> findDialog("Sending files") != null, "the message shows");
        wait.join(5000);
        assertFalse(wait.isAlive());
        assertNull(findDialog("Sending files"), "and goes away");
    }

    /**
     * Scans every showing JDialog and returns the first whose label (the one find picks) has
     * exactly this text, or null if none does.
     */
    static JDialog findDialog(String text) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                JLabel label = find(((JDialog) w).getContentPane(), JLabel.class);
                if (label != null && text.equals(label.getText())) return (JDialog) w;
            }
        }
        return null;
    }
}
