/*
 * Tests the log description, the log list and the parser together. site builds a local site folder
 * holding a plain log, a gzip log and a saved filelist.xml. description builds a fresh description
 * file in a standard format, and parseAll drains a parser into a list. The tests check the parsed
 * fields, the skipping of image requests, the moving of parsed files to an archive folder, the
 * flushing of old logs, and the refusal of names that lead outside the site folder.
 */
package utils.log;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

import utils.TestFiles;

class LogFileTest {

    /**
     * Two combined-format lines. The second requests a JPEG image, which the parser skips by
     * default.
     */
    static final String COMBINED_1 =
        "10.0.0.1 - frank [10/Oct/2000:13:55:36 -0700] \"GET /index.html?q=1 HTTP/1.0\" 200 2326 \"http://example.org/start.html\" \"Mozilla/4.08\"\n"
      + "10.0.0.2 - - [10/Oct/2000:13:55:37 -0700] \"GET /img/Logo.JPEG HTTP/1.0\" 200 100 \"-\" \"Mozilla/4.08\"\n";
    static final String COMBINED_2 =
        "10.0.0.3 - - [11/Oct/2000:08:00:00 +0000] \"POST /form.cgi HTTP/1.1\" 404 17 \"-\" \"curl\"\n";

    /**
     * ts1 and ts2 become the timestamps of the two access logs. error_log is also listed, so the
     * tests can show that the filter drops it.
     */
    static void site(String site, long ts1, long ts2) throws Exception {
        TestFiles.delete("data/logfiles/" + site);
        TestFiles.delete("data/logfiles/archives/" + site);
        TestFiles.write("data/logfiles/" + site + "/access_log.1", COMBINED_1);
        // The second log is gzip-compressed, to check that the parser reads .gz files.
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream("data/logfiles/" + site + "/access_log.2.gz"))) {
            out.write(COMBINED_2.getBytes("UTF-8"));
        }
        TestFiles.write("data/logfiles/" + site + "/filelist.xml", "<?xml version=\"1.0\"?>\n<LogFileList>\n"
            + "<Logfile><filename>access_log.1</filename><timestamp>" + ts1 + "</timestamp></Logfile>\n"
            + "<Logfile><filename>access_log.2.gz</filename><timestamp>" + ts2 + "</timestamp></Logfile>\n"
            + "<Logfile><filename>error_log</filename><timestamp>5</timestamp></Logfile>\n"
            + "</LogFileList>\n");
    }

    /** A new description of a standard format, saved in the given file. */
    static LogFileDescription description(String file, int format) {
        // The file is deleted first so that the new description does not load fields saved
        // earlier.
        new File(file).delete();
        LogFileDescription desc = new LogFileDescription(file);
        desc.addStandardFormat(format);
        return desc;
    }

    static List<LogFileEntry> parseAll(LogFileParser parser) {
        List<LogFileEntry> entries = new ArrayList<LogFileEntry>();
        while (parser.hasNext()) entries.add(parser.next());
        return entries;
    }

    static LogFileEntry byIp(List<LogFileEntry> entries, String ip) {
        // Null entries are passed over, and the method returns null if no entry has the given IP.
        for (LogFileEntry e : entries) if (e != null && ip.equals(e.remoteIP)) return e;
        return null;
    }

    @Test
    void descriptionIsSavedAsXmlAndReadBack() {
        new File("desc.xml").delete();
        LogFileDescription d = new LogFileDescription("desc.xml");
        assertEquals(0, d.size());
        d.addStandardFormat(LogFileDescription.APACHE_COMBINED);
        // Index 9 follows the combined format's nine fields at 0 to 8, giving ten in all.
        d.addFieldDescription("Server", LogFileDescription.SERVER_NAME, 9);

        // Reading the file back shows that each add was saved without an explicit save call.
        LogFileDescription again = new LogFileDescription("desc.xml");
        assertEquals(10, again.size());
        assertEquals(LogFileDescription.REMOTE_IP, again.getFieldType(0));
        assertEquals(LogFileDescription.USER_AGENT, again.getFieldType(8));
        assertEquals("Server", again.getFieldDescription(9));
        // An index past the last field gives -1 as the type and null as the description.
        assertEquals(-1, again.getFieldType(10));
        assertNull(again.getFieldDescription(10));

        again.clear();
        assertEquals(0, new LogFileDescription("desc.xml").size());

        LogFileDescription common = new LogFileDescription("desc.xml");
        common.addStandardFormat(LogFileDescription.APACHE_COMMON);
        // The common format has seven fields, two fewer than combined.
        assertEquals(7, new LogFileDescription("desc.xml").size());
    }

    @Test
    void parserReadsEveryLineOfEachListedFileAndArchivesIt() throws Exception {
        site("parsesite", 100, 200);
        LogFileDescription desc = description("combined.xml", LogFileDescription.APACHE_COMBINED);
        LogFileList list = new LogFileList("parsesite", "http://localhost:1/cgi");
        assertEquals(2, list.size(), "the filter keeps access logs only");

        List<LogFileEntry> entries = parseAll(new LogFileParser(list, desc));
        assertEquals(3, entries.size());
        // The two files hold three lines in all, and the image request parses to null.
        assertEquals(1, entries.stream().filter(e -> e == null).count(), "the image request is skipped");

        LogFileEntry e = byIp(entries, "10.0.0.1");
        assertEquals("-", e.remoteLogname);
        assertEquals("frank", e.username);
        // 13:55:36 at -0700 is 20:55:36 UTC on 10 Oct 2000. 946684800 at the start of 2000, plus
        // 283 days times 86400, plus 75336, gives 971211336 seconds.
        assertEquals(971211336L, e.requestTime);
        // The request line is split at its spaces into method, filename (query included) and
        // protocol.
        assertEquals("GET /index.html?q=1 HTTP/1.0", e.reqLine1);
        assertEquals("GET", e.requestMethod);
        assertEquals("/index.html?q=1", e.filename);
        assertEquals("HTTP/1.0", e.requestProtocol);
        assertEquals(200, e.status);
        assertEquals(2326, e.bytesSent);
        assertEquals("http://example.org/start.html", e.referrer);
        assertEquals("Mozilla/4.08", e.userAgent);

        LogFileEntry gz = byIp(entries, "10.0.0.3");
        assertEquals(404, gz.status);
        assertEquals("curl", gz.userAgent);

        // After parsing, each file has moved from the site folder into archives/<site>.
        assertFalse(new File("data/logfiles/parsesite/access_log.1").exists());
        assertTrue(new File("data/logfiles/archives/parsesite/access_log.1").exists());
        assertTrue(new File("data/logfiles/archives/parsesite/access_log.2.gz").exists());
    }

    @Test
    void commonFormatReadsTheLastFieldAndImagesAreKeptWhenAsked() throws Exception {
        site("commonsite", 100, 200);
        LogFileDescription desc = description("common.xml", LogFileDescription.APACHE_COMMON);
        TestFiles.write("data/logfiles/commonsite/access_log.1",
            "10.0.0.5 - - [10/Oct/2000:13:55:36 -0700] \"GET /a.png HTTP/1.0\" 200 4096\n");

        // With the third argument true, the PNG request yields an entry instead of null.
        List<LogFileEntry> entries = parseAll(new LogFileParser(new LogFileList("commonsite", "http://localhost:1/cgi"), desc, true));
        LogFileEntry e = byIp(entries, "10.0.0.5");
        assertEquals("/a.png", e.filename);
        // The common line ends with the byte count, so the last field on the line must be read.
        assertEquals(4096, e.bytesSent, "the last field of the line is read");
        assertEquals(17, byIp(entries, "10.0.0.3").bytesSent);
    }

    @Test
    void shortLinesAndEmptyFilesDoNotStopParsing() throws Exception {
        TestFiles.delete("data/logfiles/shortsite");
        TestFiles.write("data/logfiles/shortsite/filelist.xml", "<?xml version=\"1.0\"?>\n<LogFileList>\n"
            + "<Logfile><filename>access_a</filename><timestamp>1</timestamp></Logfile>\n"
            + "<Logfile><filename>access_b</filename><timestamp>2</timestamp></Logfile>\n"
            + "<Logfile><filename>access_c</filename><timestamp>3</timestamp></Logfile>\n</LogFileList>\n");
        LogFileList list = new LogFileList("shortsite", "http://localhost:1/cgi");
        java.util.Iterator<String> names = list.iterator();
        TestFiles.write("data/logfiles/shortsite/" + names.next(),
            "10.0.0.7 - - [10/Oct/2000:13:55:36 -0700] \"GET /cut\n10.0.0.8 -\n");
        TestFiles.write("data/logfiles/shortsite/" + names.next(), "");
        TestFiles.write("data/logfiles/shortsite/" + names.next(), COMBINED_2);
        LogFileDescription desc = description("combined2.xml", LogFileDescription.APACHE_COMBINED);

        List<LogFileEntry> entries = parseAll(new LogFileParser(list, desc));
        // Two lines from the first file and one from the third give three entries, and the empty
        // second file adds none.
        assertEquals(3, entries.size(), "the empty file is passed over for the next");
        assertEquals("", byIp(entries, "10.0.0.7").reqLine1, "a quote left open");
        assertNotNull(byIp(entries, "10.0.0.8"), "a line with fewer fields");
        assertEquals(17, byIp(entries, "10.0.0.3").bytesSent);
    }

    @Test
    void oldLogsAreFlushedAndNamesLeavingTheFolderAreRefused() throws Exception {
        site("oldsite", 100, 200);
        LogFileList list = new LogFileList("oldsite", "http://localhost:1/cgi");
        // The timestamp 100 is at or before 150, so that log is removed, while 200 is kept.
        list.setOldestLog(150);
        list.flushOldLogs();
        assertEquals(1, list.size());
        assertFalse(new File("data/logfiles/oldsite/access_log.1").exists(), "an old file is deleted");
        assertTrue(new File("data/logfiles/oldsite/access_log.2.gz").exists());
        assertEquals(1, new LogFileList("oldsite", "http://localhost:1/cgi").size(), "the saved list drops it too");

        // The file sits in the parent of the site folder. A ../ name must neither open it nor let
        // archive move it.
        TestFiles.write("data/logfiles/access_outside", "secret\n");
        assertNull(list.openLogFile("../access_outside"));
        list.archive("../access_outside");
        assertTrue(new File("data/logfiles/access_outside").exists());
        assertNotNull(list.openLogFile("access_log.2.gz"));
    }
}
