/*
 * Runs FTPuploader and FTPpusher against a MockFtpServer fake server with an in-memory Unix-style
 * file system and one user whose home holds a site directory. A wrapped QUIT handler bumps the
 * static quits counter, so tests can see logouts. One test replaces the STOR and RETR handlers so
 * the first transfer of each is dropped. Those handlers stay installed on the shared server for
 * the rest of the run. What arrived on the server is read back through content.
 */
package utils.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockftpserver.core.command.Command;
import org.mockftpserver.core.session.Session;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.command.QuitCommandHandler;
import org.mockftpserver.fake.command.RetrCommandHandler;
import org.mockftpserver.fake.command.StorCommandHandler;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystem;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import utils.TestFiles;

class FtpTest {
    static FakeFtpServer ftp;
    static FileSystem files;
    /**
     * Static so the anonymous QUIT handler can reach it; reset to zero before the test that checks
     * it.
     */
    static int quits;

    @BeforeAll
    static void start() {
        files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/home/user/site"));
        files.add(new FileEntry("/home/user/site/remote.txt", "from the server"));
        ftp = new FakeFtpServer();
        // FTPpusher connects on FTP's own port
        ftp.setServerControlPort(21);
        // The home is /home/user, so the relative remote directory site given to the clients
        // resolves to /home/user/site.
        ftp.addUserAccount(new UserAccount("user", "secret", "/home/user"));
        ftp.setFileSystem(files);
        ftp.setCommandHandler("QUIT", new QuitCommandHandler() {
            // Counts each QUIT and then runs the standard handling, so the session still closes
            // normally.
            public void handleCommand(Command c, Session s) { quits++; super.handleCommand(c, s); }
        });
        ftp.start();
    }

    @AfterAll
    static void stop() {
        ftp.stop();
    }

    static String content(String path) throws Exception {
        // Reads the file straight from the fake file system as UTF-8; the cast fails if the path
        // names a directory.
        try (InputStream in = ((FileEntry) files.getEntry(path)).createInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    void uploaderSendsEveryFileOfAFolder() throws Exception {
        // Deleting first keeps files left by an earlier run from being uploaded too.
        TestFiles.delete("ftpout");
        TestFiles.write("ftpout/index.html", "<html>index</html>");
        TestFiles.write("ftpout/style.css", "body {}");
        quits = 0;
        // join waits up to 20 seconds for the upload to finish before the checks run.
        new FTPuploader("ftpout", "127.0.0.1", "site", "user", "secret").join(20000);
        assertEquals(1, quits, "the uploader logs out when done");
        assertEquals("<html>index</html>", content("/home/user/site/index.html"));
        assertEquals("body {}", content("/home/user/site/style.css"));

        FTPpusher pusher = new FTPpusher("127.0.0.1", "user", "secret", "site");
        // connect must succeed before the mode switches, transfers and chdir.
        assertTrue(pusher.connect());
        assertTrue(pusher.passiveMode());
        assertTrue(pusher.textMode());
        assertTrue(pusher.get("fetched.txt", "remote.txt"));
        assertEquals("from the server", TestFiles.read("fetched.txt"));
        // A missing remote file gives false, and so does changing to a directory that does not
        // exist.
        assertFalse(pusher.get("none.txt", "absent.txt"));
        assertFalse(pusher.chdir("/no/such/dir"));
        pusher.close();
        assertFalse(pusher.isConnected());
    }

    /** Drops the connection after the data of the first transfer, as a failing network does. */
    static void dropFirst(Session s, byte[] partial) {
        // Acts like the start of a real transfer: it replies 150 and opens the data channel. With
        // no partial bytes it consumes the upload; otherwise it sends only those bytes. It then
        // replies 421 and closes the control session, so the client has to reconnect.
        s.sendReply(150, "transfer");
        s.openDataConnection();
        if (partial == null) s.readData(); else s.sendData(partial, partial.length);
        s.closeDataConnection();
        s.sendReply(421, "connection lost");
        s.close();
    }

    @Test
    void aDroppedConnectionSendsOrFetchesTheWholeFileAgain() throws Exception {
        ftp.setCommandHandler("STOR", new StorCommandHandler() {
            // Each handler has its own flag, so only the first STOR is dropped and every later one
            // runs normally.
            boolean dropped;
            public void handleCommand(Command c, Session s) {
                if (dropped) super.handleCommand(c, s); else dropFirst(s, null);
                dropped = true;
            }
        });
        ftp.setCommandHandler("RETR", new RetrCommandHandler() {
            boolean dropped;
            public void handleCommand(Command c, Session s) {
                // The client receives only "from the" before losing the link. The later full text
                // shows the partial file is replaced, not appended to.
                if (dropped) super.handleCommand(c, s); else dropFirst(s, "from the".getBytes());
                dropped = true;
            }
        });
        TestFiles.write("whole.txt", "every line of the file");
        FTPpusher pusher = new FTPpusher("127.0.0.1", "user", "secret", "site");
        assertTrue(pusher.connect());
        assertTrue(pusher.passiveMode());
        // put must recover and resend the whole file, since the first upload was consumed without
        // being stored.
        assertTrue(pusher.put("whole.txt", "whole.txt"));
        assertEquals("every line of the file", content("/home/user/site/whole.txt"));
        assertTrue(pusher.get("fetched2.txt", "remote.txt"));
        assertEquals("from the server", TestFiles.read("fetched2.txt"));
        pusher.close();
    }

    @Test
    void refusedLoginOrMissingDirectorySendsNothing() throws Exception {
        TestFiles.delete("ftpout2");
        TestFiles.write("ftpout2/secret.txt", "x");
        // A wrong password and a missing remote directory must each stop the upload before any
        // file is stored.
        new FTPuploader("ftpout2", "127.0.0.1", "site", "user", "wrong").join(20000);
        new FTPuploader("ftpout2", "127.0.0.1", "nowhere", "user", "secret").join(20000);
        assertFalse(files.exists("/home/user/site/secret.txt"));
        assertFalse(files.exists("/home/user/nowhere/secret.txt"));
        // The home directory is checked as well, since a failed change of directory could leave
        // files landing in the login directory.
        assertFalse(files.exists("/home/user/secret.txt"));
        assertFalse(new FTPpusher("127.0.0.1", "user", "wrong").connect());

        java.util.List<String> statuses = new java.util.ArrayList<String>();
        // Status messages are collected in a list; the finally block clears the global reporter so
        // other tests are not affected.
        utils.ui.StatusReporter.g_Reporter = statuses::add;
        try {
            // A missing local folder must still end with the completion message and no other
            // status.
            new FTPuploader("no/such/folder", "127.0.0.1", "site", "user", "secret").join(20000);
        } finally {
            utils.ui.StatusReporter.g_Reporter = null;
        }
        assertEquals(java.util.List.of("Done uploading files to 127.0.0.1"), statuses, "a missing folder reports the end");
    }
}
