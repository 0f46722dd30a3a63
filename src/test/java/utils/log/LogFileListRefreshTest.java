/*
 * Tests LogFileList.refresh against a stub CGI server that serves a temporary directory. The
 * server is started once on a port chosen by the system, and the base URL is built from that port.
 * Refreshing through the CGI path is expected to download every listed access log and to save
 * filelist.xml. Refreshing from an HTML list page is expected to list entries without downloading
 * them, and an unreachable URL leaves the list empty.
 */
package utils.log;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.CgiServer;
import utils.TestFiles;

class LogFileListRefreshTest {
    static CgiServer server;
    static String base;

    @BeforeAll
    static void start() throws Exception {
        File dir = TestFiles.freshDir("logserver");
        // Two access logs and an error_log, which the list's filter must leave out.
        TestFiles.write("logserver/access_log.1", "10.0.0.1 - - [10/Oct/2000:13:55:36 -0700] \"GET / HTTP/1.0\" 200 5\n");
        TestFiles.write("logserver/access_log.2", "10.0.0.2 - - [10/Oct/2000:13:55:37 -0700] \"GET / HTTP/1.0\" 200 6\n");
        TestFiles.write("logserver/error_log", "not an access log\n");
        // A data block with two entries. The second column, 1000 and 10, is compared against the
        // oldest-log setting in the HTML test.
        TestFiles.write("logserver/list.html", "<html>\n<!-- begin data -->\n"
            + "<RS><tr><FS><td>access_log.9</td><FS><td>1000</td><FS></tr></RS>\n"
            + "<RS><tr><FS><td>access_log.old</td><FS><td>10</td><FS></tr></RS>\n"
            + "<!-- end data -->\n");
        // Port 0 lets the system pick a free port, and the base URL uses the port actually bound.
        server = new CgiServer(0, dir);
        base = "http://127.0.0.1:" + server.port() + "/";
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    void refreshDownloadsEachListedAccessLogAndSavesTheList() throws Exception {
        // Deletes the local site folder so that refresh starts from nothing.
        TestFiles.delete("data/logfiles/refreshsite");
        LogFileList list = new LogFileList("refreshsite", base + "cgi-bin/logs.cgi");
        list.setUsername("user");
        list.setPassword("pw");
        list.refresh();
        assertEquals(2, list.size(), "the filter drops error_log");
        assertEquals(TestFiles.read("logserver/access_log.1"), TestFiles.read("data/logfiles/refreshsite/access_log.1"));
        assertEquals(TestFiles.read("logserver/access_log.2"), TestFiles.read("data/logfiles/refreshsite/access_log.2"));
        assertFalse(new File("data/logfiles/refreshsite/error_log").exists());
        assertTrue(TestFiles.read("data/logfiles/refreshsite/filelist.xml").contains("access_log.2"));

        // A new list for the same site reads the saved filelist.xml and is not refreshed, yet it
        // still holds both logs.
        LogFileList again = new LogFileList("refreshsite", base + "cgi-bin/logs.cgi");
        assertEquals(2, again.size());
        assertNotNull(again.openLogFile("access_log.1"));
    }

    @Test
    void htmlListIsListedWithoutDownloads() throws Exception {
        TestFiles.delete("data/logfiles/htmlsite");
        LogFileList list = new LogFileList("htmlsite", base + "list.html");
        // With the setting at 100, the entry with 10 is dropped and the entry with 1000 is kept.
        list.setOldestLog(100);
        list.refresh();
        assertEquals(1, list.size(), "an entry at or before the oldest log is left out");
        assertEquals("access_log.9", list.iterator().next());
        assertFalse(new File("data/logfiles/htmlsite/access_log.9").exists());
        assertEquals(1, new LogFileList("htmlsite", base + "list.html").size());

        // Nothing listens on port 1, so refresh fails to connect. It must not throw, and the list
        // stays empty.
        LogFileList unreachable = new LogFileList("nosite", "http://127.0.0.1:1/cgi");
        unreachable.refresh();
        assertEquals(0, unreachable.size());
    }
}
