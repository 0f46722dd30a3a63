/*
 * Exercises CGIcommand, CGIquery and the Utils download helpers against one local CgiServer that
 * every test shares. The server is started on a free port before the first test and stopped after
 * the last. Replies are parsed with HTMLExtractor and turned into a name-to-value map by rows, so
 * each test can check which fields the server received. The cases cover posting a field list or a
 * single pair, reading the reply as a reader, rows that span lines, GET versus POST queries,
 * connection and URL errors, and byte-exact downloads.
 */
package utils.net;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.CgiServer;
import utils.ImageUtils;
import utils.TestFiles;
import utils.html.HTMLExtractor;
import utils.types.FieldValue;

class CgiCommandTest {
    /**
     * Shared by every test; set in start before any test runs and stopped in stop.
     */
    static CgiServer server;
    static String url;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port. The server serves a freshly emptied cgiserver
        // directory, which later tests write into directly.
        server = new CgiServer(0, TestFiles.freshDir("cgiserver"));
        // The port is read only after the server is created, because it is not known in advance.
        url = "http://127.0.0.1:" + server.port() + "/cgi-bin/utils.cgi";
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * Maps each row's first column to its second. LinkedHashMap keeps row order, which a key-order
     * check below relies on; a repeated name keeps its last value.
     */
    static Map<String, String> rows(HTMLExtractor ex) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        while (ex.next()) fields.put(ex.getString(1), ex.getString(2));
        return fields;
    }

    @Test
    void sendCommandPostsCommandUserPasswordAndFieldsAndGetsRows() {
        // The user name holds a space and the password holds an ampersand and an equals sign, so
        // the checks show these are encoded and do not split the form into extra fields.
        CGIcommand cgi = new CGIcommand("jo smith", "p&ss=word");
        ArrayList<FieldValue> data = new ArrayList<FieldValue>();
        data.add(new FieldValue("note", "a b&c=d"));
        ArrayList result = cgi.sendCommand(url, "store", data);
        Map<String, String> fields = rows(new HTMLExtractor(result));
        assertEquals("a b&c=d", fields.get("note"));
        assertEquals("store", fields.get("command"));
        assertEquals("jo smith", fields.get("username"));
        assertEquals("p&ss=word", fields.get("password"));

        // The four-argument form sends one name and value pair in place of a list.
        fields = rows(new HTMLExtractor(cgi.sendCommand(url, "show", "id", "4 2")));
        assertEquals("4 2", fields.get("id"));
        fields = rows(new HTMLExtractor(cgi.sendCommand(url, "plain")));
        // With no extra fields, only the three standard fields arrive, in this order.
        assertEquals("[command, username, password]", fields.keySet().toString());
    }

    @Test
    void readerCommandGivesTheReplyAsAReader() throws Exception {
        CGIcommand cgi = new CGIcommand("u", "p", true);
        // readerCommand returns a BufferedReader over the reply, which HTMLExtractor accepts just
        // as it accepts the list form.
        Map<String, String> fields = rows(new HTMLExtractor(cgi.readerCommand(url, "look", "what", "x=1 & y")));
        assertEquals("x=1 & y", fields.get("what"));
        assertEquals("look", fields.get("command"));

        ArrayList<FieldValue> data = new ArrayList<FieldValue>();
        data.add(new FieldValue("n", "v"));
        assertEquals("v", rows(new HTMLExtractor(cgi.readerCommand(url, "look", data))).get("n"));

        BufferedReader reader = cgi.readerCommand(url, "list");
        // The first raw line is expected to be the XML declaration, so the reader is handed over
        // unread from the very start of the reply.
        assertTrue(reader.readLine().startsWith("<?xml"));
        reader.close();
    }

    @Test
    void rowsSpreadOverLinesStayApart() throws Exception {
        // Fields sit between FS markers and rows between RS markers, inside the begin and end data
        // comments. The first row's second field spans three lines, and its closing tr starts a
        // line of its own.
        TestFiles.write("cgiserver/rows.html", "<html>\n<!-- begin data -->\n"
            + "<RS><tr><FS><td>one</td><FS><td>first\nsecond\nthird</td><FS>\n</tr></RS>\n"
            + "<RS><tr><FS><td>two</td><FS><td>last\nline</td><FS></tr></RS>\n<!-- end data -->\n");
        // A static page is fetched here, so the reply is the stored page itself.
        ArrayList rows = new CGIcommand("u", "p").sendCommand("http://127.0.0.1:" + server.port() + "/rows.html", "get");
        HTMLExtractor ex = new HTMLExtractor(rows);
        assertTrue(ex.next());
        assertEquals("first\nsecond\nthird", ex.getString(2));
        assertTrue(ex.next(), "a row whose </tr> begins a line ends there");
        assertEquals("two", ex.getString(1));
        assertEquals("last\nline", ex.getString(2), "the last line is joined by a newline too");
    }

    @Test
    void queryByGetCarriesTheFieldsInTheUrl() throws Exception {
        ArrayList<FieldValue> data = new ArrayList<FieldValue>();
        data.add(new FieldValue("q", "one two&three"));
        // A CGIquery built empty and switched to GET must still deliver the field, which now
        // travels in the query string.
        CGIquery get = new CGIquery();
        get.setMethod(CGIquery.GET);
        get.execute(url, data);
        assertEquals("one two&three", rows(new HTMLExtractor(get.getResults())).get("q"));

        // No method is set and execute is not called; the reply is read straight from getReader.
        CGIquery post = new CGIquery(url, data);
        assertEquals("one two&three", rows(new HTMLExtractor(post.getReader())).get("q"));
    }

    @Test
    void unreachableServerGivesNullAndAnError() throws Exception {
        int port;
        // Binding to port 0 and closing the socket at once gives a port that was just free, so
        // connecting to it is expected to fail.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            port = s.getLocalPort();
        }
        CGIcommand cgi = new CGIcommand("u", "p");
        // A new command starts with an empty error string; a failed send then sets it.
        assertEquals("", cgi.error());
        assertNull(cgi.sendCommand("http://127.0.0.1:" + port + "/cgi", "list"));
        assertEquals("Could not connect to URL", cgi.error());
        // A fresh object is used so the error checked comes from readerCommand alone.
        CGIcommand other = new CGIcommand("u", "p");
        assertNull(other.readerCommand("http://127.0.0.1:" + port + "/cgi", "list"));
        assertEquals("Could not connect to URL", other.error());
        CGIcommand malformed = new CGIcommand("u", "p");
        // A string with no scheme fails when the URL is parsed, before any connection is tried, so
        // it gives a different message.
        assertNull(malformed.readerCommand("no such scheme", "list"));
        assertEquals("Malformed submit URL", malformed.error());
    }

    @Test
    void downloadsSaveTheFileByteForByte() throws Exception {
        byte[] data = new byte[10000];
        // i * 7 cast to byte runs through every byte value, including zero and negatives; for
        // example i = 37 gives 259, which wraps to 3. A copy that changed or dropped bytes would
        // therefore differ.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        // Written straight into the server's directory, which appears under the base URL.
        Files.write(new File("cgiserver/blob.bin").toPath(), data);
        String base = "http://127.0.0.1:" + server.port() + "/";

        assertTrue(Utils.loadFromNetwork("blob.copy", base + "blob.bin"));
        assertArrayEquals(data, Files.readAllBytes(new File("blob.copy").toPath()));
        // A CGI get for a file that does not exist is expected to make loadFromNetwork return
        // false.
        assertFalse(Utils.loadFromNetwork("none.copy", url + "?command=get&filename=none.bin"));

        // The host keeps its port, the scheme is stripped whatever its case, and a bare host comes
        // back unchanged.
        assertEquals("127.0.0.1:" + server.port(), Utils.resolveHostFromURL(base + "blob.bin"));
        assertEquals("host.example", Utils.resolveHostFromURL("HTTPS://host.example/a/b"));
        assertEquals("host.example", Utils.resolveHostFromURL("host.example"));

        Files.copy(getClass().getResourceAsStream("/utils/test.gif"), new File("cgiserver/remote.gif").toPath());
        Image image = ImageUtils.getImage(this, base + "remote.gif");
        // An icon width of 1 shows the image was decoded, not merely fetched.
        assertEquals(1, new ImageIcon(image).getIconWidth(), "an image loads from an http URL");
    }
}
