/*
 * Builds the panels and small widgets directly and checks their layout, colours, texts and
 * behaviour. The parts covered are the logo panel and its flag buttons, the colour-coded logger
 * panel, the HJPanel and PanelUtils form helpers, HRadioBool, the help-text panes, the table and
 * scroll pane, and StartPanel's start page. Keys such as "hello" are looked up in the en/GB
 * dictionary reloaded before each test, so they show as "Hello". The flag buttons switch that
 * dictionary.
 */
package utils.ui;

import static org.junit.jupiter.api.Assertions.*;
import static utils.SwingHelp.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import utils.TestFiles;
import utils.log.BasicLogger;
import utils.log.ILogger;
import utils.text.WordDictionary;

class PanelsTest {

    @BeforeEach
    void words() {
        WordDictionary.init("dict");
        WordDictionary.reload("Words", "en", "GB");
    }

    /**
     * Collects only direct JLabel children, in component order; labels nested in sub-panels are
     * not counted.
     */
    static List<String> labels(java.awt.Container c) {
        List<String> texts = new ArrayList<String>();
        for (Component child : c.getComponents()) if (child instanceof JLabel) texts.add(((JLabel) child).getText());
        return texts;
    }

    @Test
    void logoPanelShowsLogoAndTitleAndFlagsReloadTheDictionary() throws Exception {
        LogoPanel plain = new LogoPanel("My program");
        // Child 0 is the logo label with an icon 120 wide and child 1 is the title. Without the
        // flags argument the flag buttons stay null.
        assertEquals(120, ((JLabel) plain.getComponent(0)).getIcon().getIconWidth());
        assertEquals("My program", ((JLabel) plain.getComponent(1)).getText());
        assertNull(plain.m_FR);

        List<String> changes = new ArrayList<String>();
        // The callback reads "hello" after each flag click, so it must run after the dictionary is
        // switched. French gives "Bonjour" and UK gives "Hello".
        LogoPanel flags = new LogoPanel("Title", true, () -> changes.add(WordDictionary.getString("hello")));
        onEdt(() -> flags.m_FR.doClick());
        assertEquals(List.of("Bonjour"), changes);
        onEdt(() -> flags.m_UK.doClick());
        assertEquals(List.of("Bonjour", "Hello"), changes);
        assertEquals(16, flags.m_DE.getIcon().getIconHeight());
    }

    @Test
    void loggerPanelShowsMessagesInTheStyleOfTheirLevel() throws Exception {
        LoggerPanel panel = new LoggerPanel();
        // The panel is the logger's output. At DEBUG level, info, warn and error all get through,
        // while logMessage takes the level name directly.
        BasicLogger log = new BasicLogger("utils.test.panel", panel);
        log.setLevel(ILogger.DEBUG);
        log.info("started");
        log.warn("slow");
        log.error("failed");
        panel.logMessage("done", "ok");
        StyledDocument doc = panel.getStyledDocument();
        assertEquals("started\nslow\nfailed\ndone\n", doc.getText(0, doc.getLength()));
        // Offsets 0, 9, 14 and 21 fall in the lines "started\n" (0–7), "slow\n" (8–12), "failed\n"
        // (13–19) and "done\n" (20–24). Those lines are info, warn, error and ok, which give the
        // normal, medium, highlight and OK colours.
        assertEquals(LoggerPanel.NORMAL_COLOR, StyleConstants.getForeground(doc.getCharacterElement(0).getAttributes()));
        assertEquals(LoggerPanel.MEDIUM_COLOR, StyleConstants.getForeground(doc.getCharacterElement(9).getAttributes()));
        assertEquals(LoggerPanel.HIGHLIGHT_COLOR, StyleConstants.getForeground(doc.getCharacterElement(14).getAttributes()));
        assertEquals(LoggerPanel.OK_COLOR, StyleConstants.getForeground(doc.getCharacterElement(21).getAttributes()));
        // Clearing empties the same document object that doc still refers to.
        panel.clear();
        assertEquals(0, doc.getLength());
    }

    @Test
    void panelsAndHelpersLayOutDictionaryText() throws Exception {
        // true gives a horizontal BoxLayout, and the panel takes the shared default background
        // g_BackColor.
        HJPanel box = new HJPanel(true);
        assertEquals(BoxLayout.X_AXIS, ((BoxLayout) box.getLayout()).getAxis());
        assertEquals(HJPanel.g_BackColor, box.getBackground());
        JLabel top = new JLabel("top");
        // addTop sets the top Y alignment and addRight the right X alignment. addInPanel wraps the
        // component in its own panel at index 2.
        box.addTop(top);
        box.addRight(new JLabel("right"));
        box.addInPanel(new HJCheckBox("check"));
        assertEquals(Component.TOP_ALIGNMENT, top.getAlignmentY());
        assertEquals(Component.RIGHT_ALIGNMENT, ((JLabel) box.getComponent(1)).getAlignmentX());
        assertTrue(((JPanel) box.getComponent(2)).getComponent(0) instanceof HJCheckBox);

        JPanel form = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // The layout forms look their text up as a key ("hello" gives "Hello"), while the add
        // forms put the text as given.
        HJPanel.layoutLabelAndField(form, gbc, "hello", new JTextField());
        PanelUtils.layoutLabelAndField(form, gbc, "OK", new JTextField());
        PanelUtils.addLabelAndField(form, gbc, "as is", new JTextField());
        HJPanel.addLabelAndField(form, gbc, "plain", new JTextField());
        assertEquals(List.of("Hello", "OK", "as is", "plain"), labels(form));
        // Component 1 is the first field, which fills the rest of its grid row.
        assertEquals(GridBagConstraints.REMAINDER, ((GridBagLayout) form.getLayout()).getConstraints(form.getComponent(1)).gridwidth);

        // The box gets a titled border and one child per prompt and field pair, so two for two.
        JPanel group = PanelUtils.createGroupBoxWithPromptedFields("Group", new String[] {"a", "b"}, new JTextField[] {new JTextField(), new JTextField()});
        assertEquals("Group", ((TitledBorder) group.getBorder()).getTitle());
        assertEquals(2, group.getComponentCount());
        // false gives a vertical box.
        assertEquals(BoxLayout.Y_AXIS, ((BoxLayout) PanelUtils.createGroupBox("v", false).getLayout()).getAxis());
        assertEquals(List.of("Name"), labels(PanelUtils.createPromptPanel("Name", new JTextField())));

        // The control starts off. setOn and setSelected both move the selection between b1 (on)
        // and b2 (off).
        HRadioBool radio = new HRadioBool("Enabled", "yes", "no");
        assertFalse(radio.getSelected());
        radio.setOn(true);
        assertTrue(radio.isOn());
        assertTrue(radio.b1.isSelected());
        radio.setSelected(false);
        assertFalse(radio.getSelected());
        assertTrue(radio.b2.isSelected());

        // The text is looked up as a key. The true flag adds the light background and makes the
        // pane read-only.
        assertEquals("Hello", new HJHelpText("hello", 3, 20).getText());
        HJHelpText coloured = new HJHelpText("hello", 3, 20, true);
        assertEquals(HJPanel.g_LightBackground, coloured.getBackground());
        assertFalse(coloured.isEditable());
        // The colours are given foreground first, then background.
        HelpTextPane pane = new HelpTextPane("hello", 3, 20, Color.BLUE, Color.YELLOW);
        assertEquals("Hello", pane.getText());
        assertEquals(Color.BLUE, pane.getForeground());
        assertEquals(Color.YELLOW, pane.getBackground());

        HJTable table = new HJTable(new DefaultTableModel(2, 2));
        assertEquals(javax.swing.ListSelectionModel.SINGLE_SELECTION, table.getSelectionModel().getSelectionMode());
        assertSame(table, new HJScrollPane(table).getViewport().getView());
    }

    @Test
    void startPanelShowsTheStartPageOfItsPackage() throws Exception {
        TestFiles.write("startpkg/start.html", "<html><body>Welcome page</body></html>");
        // The page is looked for as start.html under the folder named by the package argument. The
        // panel's title comes from the "StartPanel" key, and its help name is "Introduction".
        StartPanel panel = new StartPanel(null, "startpkg", Color.WHITE);
        JEditorPane pane = find(panel, JEditorPane.class);
        assertTrue(pane.getPage().toString().endsWith("startpkg/start.html"));
        waitFor(() -> pane.getText().contains("Welcome page"), "the page shows");
        assertEquals(Color.WHITE, panel.getBackground());
        assertEquals(WordDictionary.getString("StartPanel"), panel.getTitle());
        assertEquals("Introduction", panel.getHelpFileName());
        // A package without a start page must still build, with the pane's page left null.
        assertNull(find(new StartPanel(null, "nopkg"), JEditorPane.class).getPage(), "a missing page leaves the pane empty");
    }
}
