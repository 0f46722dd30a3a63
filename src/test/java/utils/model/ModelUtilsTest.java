/*
 * Tests static helpers that fill Swing list and combo models from arrays and vectors, read them
 * back as String arrays, wrap a JList in a sized scroll pane, and generate user names and
 * passwords. It also tests SearchableListModel, which shows only the elements that its matcher
 * accepts for the current search term.
 */
package utils.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

import utils.text.WordDictionary;

class ModelUtilsTest {

    @Test
    void modelsAreFilledFromArraysAndVectorsAndReadBack() {
        DefaultListModel list = new DefaultListModel();
        list.addElement("old");
        ModelUtils.fromStringArray(new String[] {"a", "", "b"}, list);
        // fromStringArray first clears the model, then skips empty strings.
        assertArrayEquals(new String[] {"a", "b"}, ModelUtils.toStringArray(list), "old entries go, empty strings are skipped");

        DefaultComboBoxModel combo = new DefaultComboBoxModel();
        // With true, the localized "None" entry is put first.
        ModelUtils.fromStringArray(new String[] {"x", "", "y"}, combo, true);
        assertArrayEquals(new String[] {WordDictionary.getString("None"), "x", "y"}, ModelUtils.toStringArray(combo));
        ModelUtils.fromStringArray(new String[] {"z"}, combo);
        assertArrayEquals(new String[] {"z"}, ModelUtils.toStringArray(combo));

        Vector<String> v = new Vector<String>();
        v.add("p");
        v.add("");
        v.add("q");
        // fromVector keeps the empty string, while fromStringVector skips it.
        ModelUtils.fromVector(v, list);
        assertEquals(3, list.getSize(), "fromVector keeps every element");
        ModelUtils.fromStringVector(v, list);
        assertArrayEquals(new String[] {"p", "q"}, ModelUtils.toStringArray(list));
        ModelUtils.fromStringVector(v, combo, false);
        assertArrayEquals(new String[] {"p", "q"}, ModelUtils.toStringArray(combo));
        ModelUtils.fromVector(v, combo, true);
        // "None" plus p, the empty string and q make four entries.
        assertEquals(4, combo.getSize());

        // An empty model gives null, not an empty array.
        assertNull(ModelUtils.toStringArray(new DefaultListModel()));

        JList jlist = new JList(list);
        JScrollPane pane = ModelUtils.createListBox(jlist, 5);
        assertSame(jlist, pane.getViewport().getView());
        assertEquals(5, jlist.getVisibleRowCount());
        pane = ModelUtils.createListBox(jlist, 10, 200);
        assertEquals(200, pane.getPreferredSize().width);
        // The height must fit at least ten rows of the first cell's height.
        assertTrue(pane.getPreferredSize().height >= 10 * jlist.getCellBounds(0, 0).height, "ten rows high");
    }

    @Test
    void randomUserNamesAndPasswordsComeFromFourLetters() {
        Vector<String> names = new Vector<String>(), passwords = new Vector<String>();
        names.add("stale");
        // The stale entry is cleared, since only 28 names remain. Names count in base 26 with the
        // last letter fastest: 27 = 1×26 + 1 gives "aabb".
        ModelUtils.generateRandomUserNames(28, names, passwords);
        assertEquals(28, names.size());
        assertEquals("aaaa", names.get(0));
        assertEquals("aaab", names.get(1));
        assertEquals("aabb", names.get(27));
        assertEquals("baaa", passwords.get(1));
        assertEquals("baba", passwords.get(27));
    }

    @Test
    void searchableModelShowsOnlyMatchesAndAllWithoutATerm() {
        SearchableListModel model = new SearchableListModel(
            (term, element) -> ((String) element).startsWith((String) term) ? 0 : 1);
        model.addElement("apple");
        model.addElement("banana");
        model.addElement("avocado");
        assertEquals(3, model.getSize());

        model.setSearchTerm("a");
        assertEquals(2, model.getSize());
        assertEquals("apple", model.getElementAt(0));
        assertEquals("avocado", model.getElementAt(1));
        // lastElement reads the filtered view, not the full list.
        assertEquals("avocado", model.lastElement());

        model.addElement("apricot");
        // An element added while a term is set is tested too, and "apricot" matches.
        assertEquals(3, model.getSize(), "a new element is searched too");
        model.set(1, "almond");
        model.remove(2);
        // set(1) replaced the shown "avocado" and remove(2) dropped the shown "apricot". toArray
        // then lists every stored element, "banana" included.
        assertEquals("[apple, banana, almond]", java.util.Arrays.toString(model.toArray()), "displayed indexes");
        model.addElement("avocado");

        model.setSearchTerm(null);
        assertEquals(4, model.getSize());
        // A null term shows every element again, and get(1) reads that full list.
        assertEquals("banana", model.get(1));
    }
}
