/*
 * Tests XTable features that are switched by enableFeature and disableFeature and fed by an
 * XTableModel. These cover column width, editor and row height, clicks passed to the model,
 * striped and model-coloured backgrounds, multi-line tooltips, link and label renderers, and
 * sorting through TableSorter. It also covers StripedTable, MultiLineToolTipTable and its display
 * switch, and ComboBoxEditor. background reads the colour of the renderer the table returns for a
 * cell, without painting it.
 */
package utils.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import utils.ui.ComboBoxEditor;

class TablesTest {

    /** A model with a colour, tips and layout for some cells, recording clicks. */
    static class Model extends DefaultTableModel implements XTableModel {
        /**
         * Holds one "row,col" entry per click, in order.
         */
        final List<String> clicks = new ArrayList<String>();
        /**
         * Kept as a field so the test can check that this very instance is installed on column 0.
         */
        final DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
        Model() {
            // Row b's link carries a small image icon; row c has null link and label cells.
            super(new Object[][] {
                {"a", new TableLinkElement("http://example.org/a", "Site A", null), new JLabel("label")},
                {"b", new TableLinkElement("http://example.org/b", "Site B", new ImageIcon(new java.awt.image.BufferedImage(4, 4, 1))), new JLabel("x")},
                {"c", null, null}}, new Object[] {"name", "link", "label"});
        }
        public Class<?> getColumnClass(int col) { return col == 1 ? TableLinkElement.class : col == 2 ? JLabel.class : String.class; }
        /**
         * Only row 2 has a colour; null means the model gives none.
         */
        public Color getBackground(int row, int col) { return row == 2 ? Color.RED : null; }
        public String[] getMetaText(int row, int col) { return new String[] {"row " + row, "<html><b>col " + col + "</b></html>"}; }
        public void fireMouseClicked(int row, int col) { clicks.add(row + "," + col); }
        public int getPreferredColumnWidth(int column) { return column == 0 ? 123 : 0; }
        public int getPreferredRowHeight() { return 30; }
        public DefaultCellEditor getColumnEditor(int column) { return column == 0 ? editor : null; }
    }

    static Color background(JTable table, int row, int col) {
        return ((DefaultTableCellRenderer) table.getCellRenderer(row, col)).getBackground();
    }

    static MouseEvent at(JTable table, int id, int row, int col) {
        // The event lands two pixels inside the cell's top-left corner, so it hits that cell.
        Rectangle r = table.getCellRect(row, col, false);
        return new MouseEvent(table, id, 0, 0, r.x + 2, r.y + 2, 1, false);
    }

    @Test
    void xtableFeaturesComeFromTheModel() {
        Model model = new Model();
        XTable table = new XTable(model);
        // A size gives the cells real rectangles for the mouse events to target.
        table.setSize(400, 200);
        assertEquals(123, table.getColumnModel().getColumn(0).getPreferredWidth());
        assertSame(model.editor, table.getColumnModel().getColumn(0).getCellEditor());
        assertEquals(30, table.getRowHeight());

        table.dispatchEvent(at(table, MouseEvent.MOUSE_CLICKED, 1, 2));
        assertEquals(List.of("1,2"), model.clicks, "a click reaches the model");

        Color plain = background(table, 0, 0);
        table.enableFeature(XTable.STRIPED);
        assertEquals(plain, background(table, 0, 0));
        // Row 1 is odd, so it gets the shade colour, while row 0 keeps the plain one.
        assertEquals(table.getShadeColor(), background(table, 1, 0), "odd rows are shaded");
        table.enableFeature(XTable.COLOURED);
        assertEquals(Color.RED, background(table, 2, 0), "the model colour wins");
        assertEquals(table.getShadeColor(), background(table, 1, 0));
        table.disableFeature(XTable.STRIPED);
        assertEquals(plain, background(table, 1, 0));

        // With the feature off, there is no tooltip for the cell.
        assertNull(table.getToolTipText(at(table, MouseEvent.MOUSE_MOVED, 1, 1)));
        table.enableFeature(XTable.MULTILINETOOLTIP);
        assertNotNull(table.getToolTipText(at(table, MouseEvent.MOUSE_MOVED, 1, 2)));
        // The tooltip carries the meta text from the last getToolTipText call, here for cell 1,2.
        JMultiLineToolTip tip = (JMultiLineToolTip) table.createToolTip();
        assertArrayEquals(new String[] {"row 1", "<html><b>col 2</b></html>"}, tip.getTipArray());
        assertTrue(tip.getUI() instanceof MultiLineToolTipUI);

        // prepareRenderer sets up the link renderer for row 0: its text holds the label and its
        // tooltip holds the link.
        Component link = table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1);
        assertTrue(table.getCellRenderer(0, 1) instanceof TableLinkRenderer);
        assertTrue(((JLabel) link).getText().contains("Site A"));
        assertEquals("http://example.org/a", ((JLabel) link).getToolTipText());
        JLabel withIcon = (JLabel) table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1);
        assertNotNull(withIcon.getIcon());
        assertEquals("http://example.org/b", withIcon.getToolTipText());
        assertEquals("label", ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2)).getText());

        table.enableFeature(XTable.SORTED);
        assertTrue(table.getModel() instanceof TableSorter);
        ((TableSorter) table.getModel()).sortByColumn(0, false);
        assertEquals(Color.RED, background(table, 0, 0), "the colour follows its row when sorted");
        table.dispatchEvent(at(table, MouseEvent.MOUSE_CLICKED, 0, 0));
        // Index 1 because the first click was recorded earlier in this test.
        assertEquals("2,0", model.clicks.get(1), "a click on a sorted row reaches the model's row");
        table.disableFeature(XTable.SORTED);
        assertSame(model, table.getModel());
    }

    @Test
    void stripedAndMultiLineToolTipTables() {
        StripedTable striped = new StripedTable(new DefaultTableModel(3, 2));
        // Rows 0 and 2 share a colour and row 1 differs, whichever column is read.
        assertNotEquals(background(striped, 0, 0), background(striped, 1, 0));
        assertEquals(background(striped, 0, 0), background(striped, 2, 1));

        MultiLineToolTipTableModel model = new MultiLineToolTipTableModel() {
            public int getRowCount() { return 2; }
            public int getColumnCount() { return 2; }
            public Object getValueAt(int row, int col) { return row + ":" + col; }
            // The strings concatenate, so row 1, column 0 gives "cell 10".
            public String[] getMetaText(int row, int col) { return new String[] {"cell " + row + col, "second"}; }
        };
        MultiLineToolTipTable table = new MultiLineToolTipTable(model);
        table.setSize(200, 100);
        assertNotNull(table.getToolTipText(at(table, MouseEvent.MOUSE_MOVED, 1, 0)));
        assertArrayEquals(new String[] {"cell 10", "second"}, ((JMultiLineToolTip) table.createToolTip()).getTipArray());
        table.setDisplayToolTips(false);
        assertNull(table.getToolTipText(at(table, MouseEvent.MOUSE_MOVED, 1, 0)));
        // With display off, the tooltip is given an empty array.
        assertEquals(0, ((JMultiLineToolTip) table.createToolTip()).getTipArray().length);
    }

    @Test
    void comboBoxEditorEditsACellWithTheGivenItems() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {{"red"}, {"blue"}}, new Object[] {"colour"});
        JTable table = new JTable(model);
        table.getColumnModel().getColumn(0).setCellEditor(new ComboBoxEditor(new String[] {"red", "green", "blue"}));
        assertTrue(table.editCellAt(1, 0));
        JComboBox combo = (JComboBox) table.getEditorComponent();
        assertEquals(3, combo.getItemCount());
        assertEquals("blue", combo.getSelectedItem(), "the cell's value is selected");
        combo.setSelectedItem("green");
        // Selecting an item commits the edit at once and writes the value to the model.
        assertFalse(table.isEditing(), "choosing an item ends the edit");
        assertEquals("green", model.getValueAt(1, 0));

        // A null value must not block editing.
        model.addRow(new Object[] {null});
        assertTrue(table.editCellAt(2, 0), "an empty cell can be edited");
    }
}
