/*
 * Runs one log-on script against both LoginPanel and LogonPanel. A stub parent answers the
 * password check as its flags say and records each callback. logOnJob puts the panel in a frame
 * and covers the whole sequence: the page for the panel's language, an accepted log-on, a refused
 * one, a check that throws, a language link, another link, and Cancel. It also checks that Cancel
 * is absent when the parent is not running as an application. Both language pages are written once
 * before all tests.
 */
package utils.ui;

import static org.junit.jupiter.api.Assertions.*;
import static utils.SwingHelp.*;

import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import utils.TestFiles;
import utils.text.WordDictionary;

class LogonTest {

    /** The program side of a log-on panel: answers as set and records every call. */
    static class Parent implements LoginParent, LogonParent {
        final List<String> calls = new ArrayList<String>();
        /**
         * allow is the check's answer, fail makes the check throw, and application is what
         * runningAsApplication reports. Only application starts true.
         */
        boolean allow, fail, application = true;
        public boolean okLogin(String user, String password) {
            calls.add("check " + user + " " + password);
            // The throw comes after the call is recorded, so a failing check still logs "check
            // user pw".
            if (fail) throw new IllegalStateException("no database");
            return allow;
        }
        public void loggedOn(String user, String password) { calls.add("loggedOn " + user); }
        public void languageChanged(String lang) { calls.add("language " + lang); }
        public void close() { calls.add("close"); }
        public void showURL(String url) { calls.add("url " + url); }
        public boolean runningAsApplication() { return application; }
    }

    @BeforeAll
    static void pages() throws Exception {
        WordDictionary.init("dict");
        WordDictionary.reload("Words", "en", "GB");
        // Pages are named login_ plus the language code: the "en" panel expects login_en.html and
        // the "de" panel expects login_de.html.
        TestFiles.write("files/login_en.html", "<html><body>English log-on</body></html>");
        TestFiles.write("files/login_de.html", "<html><body>Deutsche Anmeldung</body></html>");
    }

    /**
     * Fills the first text field and password field found, then presses OK. The password is always
     * "pw", so checks read "check <user> pw".
     */
    static void logOn(JPanel panel, String user) throws Exception {
        onEdt(() -> {
            find(panel, JTextField.class).setText(user);
            find(panel, JPasswordField.class).setText("pw");
            button(panel, "OK").doClick();
        });
    }

    void logOnJob(Function<Parent, JPanel> make, String page) throws Exception {
        Parent parent = new Parent();
        JPanel panel = make.apply(parent);
        JFrame frame = new JFrame();
        frame.add(panel);
        frame.pack();
        show(frame);
        JEditorPane pane = find(panel, JEditorPane.class);
        assertTrue(pane.getPage().toString().endsWith(page), pane.getPage().toString());
        waitFor(() -> pane.getText().contains(page.equals("login_de.html") ? "Deutsche" : "English"), "the page shows");

        parent.allow = true;
        logOn(panel, "ada");
        assertEquals(List.of("check ada pw", "loggedOn ada"), parent.calls);

        parent.calls.clear();
        parent.allow = false;
        // OK is queued with invokeLater and not waited on, so the test can carry on while the
        // message box from the refused log-on is up.
        SwingUtilities.invokeLater(() -> button(panel, "OK").doClick());
        waitFor(() -> messageDialog() != null, "a refused log-on shows a message");
        JOptionPane message = find(messageDialog().getContentPane(), JOptionPane.class);
        assertEquals(WordDictionary.getString("InvalidLogon"), message.getMessage());
        // Hiding the box lets the click finish. The empty onEdt step lets queued work run before
        // calls is read.
        onEdt(() -> messageDialog().setVisible(false));
        onEdt(() -> { });
        // The user field still holds "ada" from the accepted log-on, so only the check is recorded
        // and nothing else follows.
        assertEquals(List.of("check ada pw"), parent.calls, "and stays open for another try");

        parent.calls.clear();
        // With fail set the check throws, and the panel answers by calling close.
        parent.fail = true;
        logOn(panel, "bob");
        assertEquals(List.of("check bob pw", "close"), parent.calls, "an error in the check closes");

        parent.calls.clear();
        onEdt(() -> {
            try {
                // A changeLanguage_ link gives languageChanged with the code after the underscore,
                // here "fr". Any other link goes to showURL with its full URL.
                pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, new URL("file:/pages/changeLanguage_fr.html")));
                pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, new URL("http://example.org/help.html")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            button(panel, "Cancel").doClick();
        });
        assertEquals(List.of("language fr", "url http://example.org/help.html", "close"), parent.calls);
        frame.dispose();

        Parent inBrowser = new Parent();
        inBrowser.application = false;
        // A fresh panel for a parent that is not an application must have no Cancel button.
        assertNull(button(make.apply(inBrowser), "Cancel"), "Cancel only as an application");
    }

    /**
     * Returns the first showing JDialog that holds a JOptionPane, or null.
     */
    static JDialog messageDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && find(((JDialog) w).getContentPane(), JOptionPane.class) != null) return (JDialog) w;
        }
        return null;
    }

    @Test
    void loginPanelAcceptsRefusesAndFollowsLinks() throws Exception {
        // "en" must bring up login_en.html and its English text.
        logOnJob(parent -> new LoginPanel(parent, "Log on", "en"), "login_en.html");
    }

    @Test
    void logonPanelUsesItsLanguageAndTheSameRules() throws Exception {
        // "de" must bring up login_de.html, so the language code, not the title, picks the page.
        logOnJob(parent -> new LogonPanel(parent, "Anmelden", "de"), "login_de.html");
    }
}
