package utils.xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import utils.types.DataExtractor;

/**
 * Reads table rows between a "<!-- begin data" line and a "<!-- end data" line. Each row is one
 * "<tr><td>" line, and columns are numbered from 1.
 */
public class XMLExtractor implements DataExtractor {

    private Iterator it = null;
    private String row = null;
    private boolean spanned = false;
    private int missed_cols = 0;
    private BufferedReader r;
    private boolean wasnull = false;
    private String errmsg = null;

    /**
     * Parse XML rows from a list of lines.
     */
    public XMLExtractor(ArrayList list) {
        /* Run through to the begin point */
        it = list.iterator();
        // Stops just after the begin marker. Header lines before it go to getColumnNames. With no
        // marker the iterator is used up and next() returns false.
        while (it.hasNext()) {
            row = (String) it.next();
            if (row.startsWith("<!-- begin data")) {
                break;
            }

            if (row.startsWith("<tr><th>")) {
                getColumnNames(row);
            }
        }
    }

    /**
     * Parse XML rows from the given reader
     */
    public XMLExtractor(BufferedReader reader) {
        r = reader;

        // Leaves the reader just after the begin marker. A read error is printed and kept as the
        // error message, and the extractor is still built.
        try {
            /* Run through to the begin point */
            while (((row = r.readLine()) != null) && !row.startsWith("<!-- begin data")) {
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            errmsg = ex.toString();
        }
    }

    /*---------------------------------------------------------------
     * Convert the result of an operation into a boolean
     *
     */
    public boolean readOperationResult() {
        // Consumes one row. Column 1 counts as success if it contains "OK" or "Success" anywhere,
        // with case mattering.
        if (!this.next()) {
            return false;
        }

        String res = getString(1);
        if (res.indexOf("OK") >= 0) {
            return true;
        }
        if (res.indexOf("Success") >= 0) {
            return true;
        }
        return false;
    }

    /*---------------------------------------------------------------
     * Get the column names from the XML
     *
     */
    private void getColumnNames(String row) {
    }

    /*---------------------------------------------------
     * Move onto the next row of data.
     *
     * Returns: true if there was another row, false if the end of the
     * data was reached.
     */
    private boolean nextIterator() {
        if (it.hasNext()) {
            row = (String) it.next();
            if (row.startsWith("<!-- end data")) {
                return false;
            }
            return true;
        }
        return false;
    }

    private boolean nextReader() {
        try {
            if ((row = r.readLine()) == null) {
                return false;
            }
        } catch (IOException ex) {

            // A read error ends the data and is kept as the error message.
            errmsg = ex.toString();
            return false;
        }
        if (row.startsWith("<!-- end data")) {
            return false;
        }
        return true;
    }

    public boolean next() {
        // Cleared first so that getString returns "" once the rows run out. A new row has no
        // spanned field yet.
        row = null;
        spanned = false;
        // When both sources are set, the reader takes precedence.
        if (r != null) {
            return nextReader();
        } else if (it != null) {
            return nextIterator();
        } else {
            return false;
        }
    }

    /*--------------------------------------------------------------------
     * Extract a string column from a row of <td></td> data.
     *
     * NULL values are not distinguished from empty strings - both are
     * returned as empty strings.
     *
     * Parameters: column number to extract.
     */
    public String getString(int colnum) {
        if (row == null) {
            return "";
        }

        if (!spanned && !row.startsWith("<tr><td>")) {
            return "";
        }

        /* Skip "<tr><td>" */
        int pos = 8;
        // Example: for "<tr><td>a</td><td>b</td></tr>", getString(2) finds "<td>" at 14 and
        // returns "b". Column 1 starts at 8, with no "<td>" to strip.
        int mycolnum = colnum;
        mycolnum--;

        /* Did the previous field span several rows ? */
        if (spanned) {
            // After a field that spanned lines, the row is the line where it ended, and the later
            // columns of the record are counted from its first "<td>" until next() is called.
            mycolnum -= missed_cols;
            if ((pos = row.indexOf("<td>")) < 0) {
                return "";
            }
        }

        /* Skip columns */
        while (mycolnum-- > 0) {
            // Returns "" when the row has fewer columns than asked for.
            if ((pos = row.indexOf("<td>", pos + 1)) < 0) {
                return "";
            }
        }

        String s;

        /* Strip leading tag text */
        if (row.regionMatches(true, pos, "<td>", 0, 4)) {
            s = row.substring(pos + 4);
        } else {
            s = row.substring(pos);
        }

        /* Is the </td> on the same line ? */
        if ((pos = s.indexOf("</td>")) >= 0) {
            return s.substring(0, pos);
        } else {
            /* Field spans rows */
            // Reading on moves the current row, so the rows consumed here are not returned by
            // later next() calls.
            while (next()) {
                if ((pos = row.indexOf("</td>")) >= 0) {
                    s += ("\n" + row.substring(0, pos));
                    break;
                } else {
                    s += ("\n" + row);
                }
            }
            spanned = true;
            missed_cols = colnum;
        }
        // When the data ends before "</td>", the text gathered so far is returned.
        return s;
    }

    /**
     * An empty column returns 0 and sets the wasNull flag.
     */
    public int getInt(int colnum) {
        wasnull = false;
        String s = getString(colnum);
        if (s == null || s.length() == 0) {
            wasnull = true;
            return 0;
        }
        return Integer.parseInt(s);
    }

    /**
     * Return true if an error or exception was found. Use errorMessage()
     * method to retrieve the associated error message.
     */
    public boolean isError() {
        return errmsg != null;
    }

    /**
     * Return the currently set error message
     */
    public String errorMessage() {
        return errmsg;
    }

    public String getString(String colname) {
        return "";
    }

    public int getInt(String colname) {
        return 0;
    }

    public long getLong(int colnum) {
        wasnull = false;
        String s = getString(colnum);
        if (s == null || s.length() == 0) {
            wasnull = true;
            return 0L;
        }
        return Long.parseLong(s);
    }

    public long getLong(String colname) {
        return 0;
    }

    public boolean wasNull() {
        return wasnull;
    }
}
// EOF
