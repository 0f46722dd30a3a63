/*
 * Tests CGIuploader and MultiContentSender against a local CgiServer. Its upload.cgi stores files
 * under the uploadserver directory and returns form values as rows. A second test starts a JDK
 * HttpServer only to capture the Referer header of a multipart post. Failure cases check that an
 * empty post, a missing local file and a non-200 reply throw, and that a missing local folder ends
 * an upload quietly.
 */
package utils.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.CgiServer;
import utils.TestFiles;
import utils.html.HTMLExtractor;

class UploadTest {
    static CgiServer server;
    static String url;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 picks a free port; uploaded files land under the freshly emptied uploadserver
        // directory.
        server = new CgiServer(0, TestFiles.freshDir("uploadserver"));
        url = "http://127.0.0.1:" + server.port() + "/cgi-bin/upload.cgi";
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    void uploaderPostsEveryFileOfAFolder() throws Exception {
        TestFiles.delete("outbox");
        TestFiles.write("outbox/index.html", "<html>home</html>");
        // A binary image goes up next to the text page, so byte-exact transfer of non-text data is
        // checked too.
        byte[] gif = getClass().getResourceAsStream("/utils/test.gif").readAllBytes();
        Files.write(new File("outbox/logo.gif").toPath(), gif);

        // The target path site/www is relative to the server's root; join waits up to ten seconds
        // for the upload.
        CGIuploader uploader = new CGIuploader("outbox", url, "site/www", "user", "secret");
        uploader.join(10000);

        assertEquals("<html>home</html>", TestFiles.read("uploadserver/site/www/index.html"));
        assertArrayEquals(gif, Files.readAllBytes(new File("uploadserver/site/www/logo.gif").toPath()));

        java.util.List<Throwable> errors = new java.util.ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception on the uploader's thread is collected here. Both this handler and the
        // global reporter are restored in the finally block.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
        java.util.List<String> statuses = new java.util.ArrayList<String>();
        utils.ui.StatusReporter.g_Reporter = statuses::add;
        try {
            new CGIuploader("no/such/folder", url, "site", "user", "secret").join(10000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
            utils.ui.StatusReporter.g_Reporter = null;
        }
        assertEquals("[]", errors.toString(), "a missing folder ends the upload without an error");
        assertEquals(java.util.List.of("Done uploading files to " + url), statuses, "and reports its end");
    }

    @Test
    void multipartPostCarriesTheReferrer() throws Exception {
        // A one-element array lets the handler lambda store the header, since a lambda cannot
        // assign a local variable.
        String[] referer = new String[1];
        com.sun.net.httpserver.HttpServer http = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            referer[0] = ex.getRequestHeaders().getFirst("Referer");
            // The body is drained before replying; a length of -1 sends a 200 with no response
            // body.
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        http.start();
        try {
            TestFiles.write("referred.txt", "x");
            // Any path reaches the single root context of the capturing server.
            MultiContentSender sender = new MultiContentSender("http://127.0.0.1:" + http.getAddress().getPort() + "/up");
            sender.setReferrer("http://site.example/form.html");
            sender.addFile("userfile", "referred.txt");
            sender.post();
            assertEquals("http://site.example/form.html", referer[0]);
        } finally {
            http.stop(0);
        }
    }

    @Test
    void plainFormPostReturnsTheReply() throws Exception {
        MultiContentSender sender = new MultiContentSender(url);
        // Only plain fields are added, no files; the reply rows come back in the order the fields
        // were added.
        sender.addFormData("command", "echo");
        sender.addFormData("text", "a b&c=d");
        HTMLExtractor reply = new HTMLExtractor(new BufferedReader(new InputStreamReader(sender.post())));
        assertTrue(reply.next());
        assertEquals("echo", reply.getString(2));
        assertTrue(reply.next());
        assertEquals("a b&c=d", reply.getString(2));

        assertThrows(java.io.IOException.class, () -> new MultiContentSender(url).post(), "nothing to send");
        // addFile rejects a missing file at once with IllegalArgumentException, before anything is
        // posted.
        assertThrows(IllegalArgumentException.class, () -> sender.addFile("f", "no/such/file"));
        // The stub server has no file at this path, so its reply status is not 200.
        MultiContentSender missing = new MultiContentSender("http://127.0.0.1:" + server.port() + "/none/here");
        missing.addFormData("command", "get");
        missing.addFormData("filename", "absent");
        assertThrows(java.io.IOException.class, missing::post, "a status other than 200 fails");
    }
}
