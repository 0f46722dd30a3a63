/*
 * Parses a line-based HTML result page into rows and columns, read either from a list of lines or
 * straight from a reader. Each constructor scans the header up to the begin-data marker, or keeps
 * an error message if an error heading comes first. next() then moves to each row starting with
 * <RS><tr> until the end-data marker, and the getters cut fields out of that current row. A field
 * whose closing tag is not on its row makes getString consume later rows, which changes how the
 * next column number counts.
 */
package utils.html;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import utils.log.BasicLogger;
import utils.log.Tracer;
import utils.types.DataExtractor;

/**
 * read Html data
 */
public class HTMLExtractor implements DataExtractor {
    /**
     * Line source in list mode; when the reader r is set it is used instead, since next() checks r
     * first.
     */
    private Iterator it = null;
    private String row = null;
    /**
     * Set by getString when a field ran on into later rows; missed_cols keeps that call's column
     * number so the next lookup subtracts it.
     */
    private boolean spanned = false;
    private int missed_cols = 0;
    private BufferedReader r;
    private boolean wasnull = false;
    private String errmsg = null;
    private static BasicLogger LOG = new BasicLogger(HTMLExtractor.class.getName());

    public HTMLExtractor(ArrayList list) {
        it = list.iterator();
        while (it.hasNext()) {
            row = (String) it.next();
            // An error heading means the following line is the message, e.g. <h3>bad id</h3>
            // becomes bad id, and isError() turns true.
            if (row.startsWith("<h1>Error")) {
                errmsg = (String) it.next();
                if (errmsg.startsWith("<h3>"))
                    errmsg = errmsg.substring(4);
                if (errmsg.endsWith("</h3>"))
                    errmsg = errmsg.substring(0, errmsg.length() - 5);
                break;
            }
            if (row.startsWith("<!-- begin data"))
                break;
            if (row.startsWith("<tr><th>")) {
                getColumnNames(row);
            }
        }
    }

    /**
     * Same header scan as the list form, leaving the reader positioned after the marker. A read
     * failure is printed and kept as the error message.
     */
    public HTMLExtractor(BufferedReader reader) {
        r = reader;
        try {
            while ((row = r.readLine()) != null) {
                if (row.startsWith("<h1>Error")) {
                    errmsg = r.readLine();
                    if (errmsg.startsWith("<h3>"))
                        errmsg = errmsg.substring(4);
                    if (errmsg.endsWith("</h3>"))
                        errmsg = errmsg.substring(0, errmsg.length() - 5);
                    break;
                }
                if (row.startsWith("<!-- begin data"))
                    break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            errmsg = ex.toString();
        }

    }

    public boolean isError() {
        return (errmsg != null);
    }

    public String errorMessage() {
        return errmsg;
    }
    /**
     * Reads one row and succeeds when its first column contains OK or Success anywhere; no row
     * gives false.
     */
    @Override
    public boolean readOperationResult() {
        if (!next()) return false;
        String res = this.getString(1);
        if (res.indexOf("OK") >= 0)
            return true;
        if (res.indexOf("Success") >= 0)
            return true;
        return false;
    }

    private void getColumnNames(String row) {
    }

    private boolean nextIterator() {
        if (it.hasNext()) {
            row = (String) it.next();
            if (row.startsWith("<!-- end data"))
                return false;
            return true;
        } else
            return false;
    }

    /**
     * Joins lines without separators until the row holds the <FS></tr></RS> terminator, so one row
     * can span many lines; end of input or a read error gives false, the error also being kept as
     * the message.
     */
    private boolean nextReader() {
        String trow;
        try {
            if ((row = r.readLine()) == null)
                return false;
            while (row.indexOf("<FS></tr></RS>") < 0) {
                if ((trow = r.readLine()) == null)
                    return false;
                row += trow;
            }
        } catch (IOException ex) {
            LOG.warn("Caught exception reading data ", ex);
            errmsg = ex.toString();
            return false;
        }
        if (row.startsWith("<!-- end data"))
            return false;
        return true;
    }

    public boolean next() {
        row = null;
        // a new row has no spanned field yet
        spanned = false;
        boolean hasrow = false;
        // Rows not starting with <RS><tr> are skipped until a table row or the end of data.
        do {
            if (r != null)
                hasrow = nextReader();
            else if (it != null)
                hasrow = nextIterator();
        } while (hasrow && !row.startsWith("<RS><tr>"));
        return hasrow;
    }

    public String getString(int colnum) {
        int pos;
        String s,
        t;

        if (row == null) {
            Tracer.trace("row == null ");
            return "";
        }

        if (!row.startsWith("<RS><tr>")) {
            Tracer.trace("not table row-> " + row);
            return "";
        }
        // Skips the 8 characters of <RS><tr>; for column n the loop moves to the (n-1)th <FS>
        // found past there, and a column beyond the last gives an empty string.
        pos = 8;
        int mycolnum = colnum;
        mycolnum--;
        if (spanned) {
            spanned = false;
            mycolnum -= missed_cols;
            missed_cols = 0;
        }
        while (mycolnum-- > 0) {
            pos = row.indexOf("<FS>", pos + 1);
            if (pos < 0) {
                return "";
            }
        }
        // A leading <FS><td> in any case is dropped; the value ends at the next </td><FS>.
        if (row.regionMatches(true, pos, "<FS><td>", 0, 8)) {
            s = row.substring(pos + 8);
        } else {
            s = row.substring(pos);
        }
        if ((pos = s.indexOf("</td><FS>")) >= 0) {
            t = s.substring(0, pos);
            return t;
        }
        // No closing tag on this row: later rows are appended after newlines until one holds
        // </td><FS>; e.g. after spanned column 3, getString(4) reads the new row's first field.
        while (next()) {
            if ((pos = row.indexOf("</td><FS>")) >= 0) {
                s += "\n" + row.substring(0, pos);
                break;
            }
            s += "\n" + row;
        }
        spanned = true;
        missed_cols = colnum;
        return s;
    }
    public String getString(String colname) {
        return "";
    }
    public int getInt(int colnum) {
        // An empty column returns 0 and sets wasNull(); other text goes to Integer.parseInt, which
        // throws on a non-number.
        wasnull = false;
        String s = getString(colnum);
        if (s == null || s.length() == 0) {
            wasnull = true;
            return 0;
        }
        return Integer.parseInt(s);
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
    public int getInt(String colname) {return 0;}
    public long getLong(String colname) {return 0L;}
    public boolean wasNull() {return wasnull;}
}
