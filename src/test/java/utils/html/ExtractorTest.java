/*
 * Tests two row readers that take text lines, either as an ArrayList or through a BufferedReader,
 * and read table rows between begin-data and end-data markers. HTMLExtractor rows are framed by RS
 * and FS tags, while XMLExtractor reads plain tr/td rows. next moves to the following row, and
 * getters take 1-based column numbers. wasNull reports whether the last cell read was empty.
 * isError and errorMessage read an Error heading block, and readOperationResult reads a one-cell
 * result row.
 */
package utils.html;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import utils.xml.XMLExtractor;

class ExtractorTest {

    /**
     * The header row sits before the begin marker and one row sits after the end marker, so
     * neither is returned. The second data row has an empty first cell and an embedded newline in
     * its second cell.
     */
    static final String[] HTML = {
        "<html>",
        "<tr><th>id</th><th>name</th></tr>",
        "<!-- begin data -->",
        "<RS><tr><FS><td>1</td><FS><td>alpha</td><FS><td>5000000000</td><FS></tr></RS>",
        "<p>not a row</p>",
        "<RS><tr><FS><td></td><FS><td>two\nlines</td><FS><td>7</td><FS></tr></RS>",
        "<!-- end data -->",
        "<RS><tr><FS><td>after</td><FS></tr></RS>"
    };

    static BufferedReader reader(String... lines) {
        // Joining with newlines lets a BufferedReader see each array element as its own line.
        return new BufferedReader(new StringReader(String.join("\n", lines)));
    }

    @Test
    void htmlRowsAreReadBetweenTheMarkers() {
        HTMLExtractor ex = new HTMLExtractor(new ArrayList<String>(Arrays.asList(HTML)));
        assertFalse(ex.isError());
        assertTrue(ex.next());
        assertEquals(1, ex.getInt(1));
        assertFalse(ex.wasNull());
        assertEquals("alpha", ex.getString(2));
        // 5000000000 is larger than Integer.MAX_VALUE (2147483647), so it can only be read with
        // getLong.
        assertEquals(5000000000L, ex.getLong(3), "a long past the int range");
        assertTrue(ex.next(), "a line that is not a row is skipped");
        // An empty cell reads as 0 with wasNull true, in the manner of a JDBC ResultSet.
        assertEquals(0, ex.getInt(1));
        assertTrue(ex.wasNull());
        assertEquals("two\nlines", ex.getString(2));
        assertEquals(7L, ex.getLong(3));
        // A column past the end of the row gives an empty string rather than an exception.
        assertEquals("", ex.getString(9));
        assertFalse(ex.next(), "rows stop at the end marker");
    }

    @Test
    void htmlReaderJoinsARecordSpreadOverLines() {
        // The markers here lack a closing "-->", and they are still recognised. The second cell is
        // split across reader lines as "spread" and " over", and it is read back as "spread over"
        // with no newline added.
        HTMLExtractor ex = new HTMLExtractor(reader("<html>", "<!-- begin data",
            "<RS><tr><FS><td>12</td><FS><td>spread",
            " over</td><FS>", "<td>3</td><FS></tr></RS>", "<!-- end data"));
        assertTrue(ex.next());
        assertEquals(12, ex.getInt(1));
        assertEquals("spread over", ex.getString(2));
        assertEquals(3, ex.getInt(3));
        assertFalse(ex.next());
    }

    @Test
    void htmlErrorBlockAndOperationResult() {
        // An Error h1 followed by an h3 makes isError true, and errorMessage returns the h3 text.
        HTMLExtractor list = new HTMLExtractor(new ArrayList<String>(Arrays.asList("<h1>Error</h1>", "<h3>bad user</h3>")));
        assertTrue(list.isError());
        assertEquals("bad user", list.errorMessage());
        HTMLExtractor rd = new HTMLExtractor(reader("<h1>Error</h1>", "<h3>no such file</h3>"));
        assertEquals("no such file", rd.errorMessage());

        // "Update OK" and "Success" count as success, while "Failed" and an empty data block count
        // as failure.
        assertTrue(new HTMLExtractor(reader("<!-- begin data", "<RS><tr><FS><td>Update OK</td><FS></tr></RS>")).readOperationResult());
        assertTrue(new HTMLExtractor(reader("<!-- begin data", "<RS><tr><FS><td>Success</td><FS></tr></RS>")).readOperationResult());
        assertFalse(new HTMLExtractor(reader("<!-- begin data", "<RS><tr><FS><td>Failed</td><FS></tr></RS>")).readOperationResult());
        assertFalse(new HTMLExtractor(reader("<!-- begin data", "<!-- end data")).readOperationResult());
    }

    @Test
    void xmlRowsAreReadBetweenTheMarkersAndAFieldMaySpanLines() {
        String[] lines = {"<?xml version=\"1.0\"?>", "<!-- begin data -->",
            "<tr><td>a</td><td>b</td></tr>",
            "<tr><td>OK</td><td>first",
            "second</td></tr>",
            "<!-- end data -->"};
        XMLExtractor fromList = new XMLExtractor(new ArrayList<String>(Arrays.asList(lines)));
        XMLExtractor fromReader = new XMLExtractor(reader(lines));
        // Both sources must yield the same rows, so the same assertions run over each.
        for (XMLExtractor ex : new XMLExtractor[] {fromList, fromReader}) {
            assertTrue(ex.next());
            assertEquals("a", ex.getString(1));
            assertEquals("b", ex.getString(2));
            assertEquals("", ex.getString(3));
            // The second row's first cell is "OK". After readOperationResult, the getters read
            // that second row, whose second cell spans two lines and keeps the newline between
            // them.
            assertTrue(ex.readOperationResult());
            assertEquals("first\nsecond", ex.getString(2));
            assertFalse(ex.next());
            // Once next returns false, every column reads as an empty string.
            assertEquals("", ex.getString(1));
            assertFalse(ex.isError());
        }
    }

    @Test
    void xmlColumnsAfterAFieldSpanningLinesAreRead() {
        XMLExtractor ex = new XMLExtractor(reader("<!-- begin data", "<tr><td>1</td><td>two",
            "lines</td><td>3</td><td>4</td></tr>", "<tr><td>5</td><td>6</td></tr>", "<!-- end data"));
        assertTrue(ex.next());
        assertEquals("two\nlines", ex.getString(2));
        assertEquals(3, ex.getInt(3));
        assertEquals("4", ex.getString(4));
        assertTrue(ex.next());
        // Column counting restarts with each row, so column 2 is "6" and not a cell left over from
        // the spanning row.
        assertEquals("6", ex.getString(2), "the next row starts afresh");
    }

    @Test
    void xmlNumbersAreReadFromTheirColumns() {
        // No end marker is given, and the third cell is empty, so getInt(3) is 0 with wasNull
        // true.
        XMLExtractor ex = new XMLExtractor(reader("<!-- begin data", "<tr><td>42</td><td>9000000000</td><td></td></tr>"));
        assertTrue(ex.next());
        assertEquals(42, ex.getInt(1));
        assertFalse(ex.wasNull());
        assertEquals(9000000000L, ex.getLong(2));
        assertEquals(0, ex.getInt(3));
        assertTrue(ex.wasNull());
    }
}
