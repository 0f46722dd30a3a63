/*
 * Checks that StatusReporter and AudioReporter pass each report to the reporter held in their
 * public static field, and that nothing is recorded or thrown while that field is null. It also
 * checks that BootstrapSecurityManager lets the file, property, thread and socket operations tried
 * here through. All entries go into one list, so their order is checked too.
 */
package utils.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import utils.BootstrapSecurityManager;
import utils.TestFiles;
import utils.table.TableLinkElement;
import utils.types.AudioReporter;

class ReportersTest {

    @Test
    void reportsReachTheRegisteredReporterAndVanishWithoutOne() {
        List<String> got = new ArrayList<String>();
        StatusReporter.g_Reporter = null;
        // With no reporter set, "lost" must neither throw nor show up in got.
        StatusReporter.reportStatus("lost");
        StatusReporter.g_Reporter = got::add;
        StatusReporter.reportStatus("ready");
        // The static fields are reset so a reporter writing into this test's list does not outlive
        // it.
        StatusReporter.g_Reporter = null;

        AudioReporter.audio_reporter = null;
        AudioReporter.errorMessage("lost");
        AudioReporter.audio_reporter = new AudioReporter.reporter() {
            public void showDebug(String m) { got.add("debug " + m); }
            public void showDetails(String d) { got.add("details " + d); }
            public void streamInfo(String a, String b, String c, String d, String e) { got.add("stream " + a + b + c + d + e); }
            public void trackInfo(String a, String b, String c, String d, String e) { got.add("track " + a + b + c + d + e); }
            public void trackInfo(String a, String b, String c, String d, String e, TableLinkElement l, TableLinkElement r) {
                // Only the first and last strings and the two link titles are recorded, giving
                // "track+ aeLR".
                got.add("track+ " + a + e + l.title + r.title);
            }
            public void errorMessage(String m) { got.add("error " + m); }
        };
        AudioReporter.showDebug("d");
        AudioReporter.showDetails("x");
        AudioReporter.streamInfo("1", "2", "3", "4", "5");
        AudioReporter.trackInfo("a", "b", "c", "d", "e");
        AudioReporter.trackInfo("a", "b", "c", "d", "e", new TableLinkElement("u", "L", null), new TableLinkElement("v", "R", null));
        AudioReporter.errorMessage("bad");
        AudioReporter.audio_reporter = null;

        assertEquals(List.of("ready", "debug d", "details x", "stream 12345", "track abcde", "track+ aeLR", "error bad"), got);
    }

    @Test
    void bootstrapSecurityManagerLetsEveryOperationThrough() throws Exception {
        // A security manager applies to the whole JVM, so the finally block always removes it
        // again.
        System.setSecurityManager(new BootstrapSecurityManager());
        try {
            File f = TestFiles.write("secured/file.txt", "x");
            assertEquals("x", TestFiles.read("secured/file.txt"));
            assertTrue(f.delete());
            System.setProperty("utils.test", "set");
            assertNotNull(System.getProperties());
            Thread t = new Thread(() -> { });
            t.start();
            t.join();
            // Port 0 lets the system choose any free port.
            new java.net.ServerSocket(0).close();
        } finally {
            System.setSecurityManager(null);
        }
        assertNull(System.getSecurityManager());
    }
}
