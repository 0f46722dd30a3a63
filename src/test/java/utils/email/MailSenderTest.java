/*
 * Tests an SMTP sender against an in-process GreenMail server that is started once for the class
 * and stopped after every test has run. Each test configures a sender, calls sendMessage, and
 * polls completed() through waitForCompletion. It then checks delivered() and status() and, after
 * a successful send, the messages the server captured. The server is shared by both tests and
 * keeps what it receives.
 */
package utils.email;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

class MailSenderTest {
    /**
     * Shared by every test: it is created and started in start and stopped in stop.
     */
    static GreenMail smtp;

    @BeforeAll
    static void start() {
        // MailSender sets only the host, so the server listens on SMTP's own port
        smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
    }

    @AfterAll
    static void stop() {
        smtp.stop();
    }

    static void waitForCompletion(MailSender sender) throws InterruptedException {
        // Polls up to 100 times at 100 ms, so it waits about ten seconds at most. It returns
        // quietly on timeout, which leaves the caller's assertTrue(completed()) to fail.
        for (int i = 0; i < 100 && !sender.completed(); i++) Thread.sleep(100);
    }

    @Test
    void messageArrivesAsSent() throws Exception {
        MailSender sender = new MailSender("127.0.0.1");
        sender.setFrom("me@example.org");
        sender.setRecipient("ann@example.org");
        // A second setRecipient adds a recipient rather than replacing the first, as the TO count
        // of 2 checked below shows.
        sender.setRecipient("bob@example.org");
        sender.setSubject("Greetings");
        sender.setHeader("X-Utils-Test", "yes");
        sender.addLine("first line");
        sender.addLine("second line");
        sender.setTrailer("-- trailer");
        sender.sendMessage();
        waitForCompletion(sender);
        assertTrue(sender.completed());
        assertTrue(sender.delivered());
        // the server's handler thread, named for the client's address, ends when the client closes
        utils.SwingHelp.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().contains("<-/127.0.0.1")),
            "the connection is closed after sending");
        assertEquals("Message delivered.", sender.status(), "closing keeps the send's outcome");

        // Waits up to 5000 ms for two messages, because the server stores one copy for each of the
        // two addressees.
        assertTrue(smtp.waitForIncomingEmail(5000, 2));
        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(2, received.length, "one copy a recipient");
        MimeMessage m = received[0];
        assertEquals("Greetings", m.getSubject());
        assertEquals("me@example.org", m.getFrom()[0].toString());
        assertEquals(2, m.getRecipients(Message.RecipientType.TO).length);
        assertEquals("yes", m.getHeader("X-Utils-Test")[0]);
        // The lines are joined by newlines and the trailer follows the last line directly. SMTP's
        // CRLF line ends are turned into plain newlines before comparing.
        assertEquals("first line\nsecond line\n-- trailer", GreenMailUtil.getBody(m).replace("\r\n", "\n"));
    }

    @Test
    void noRecipientEndsCompletedAndNotDelivered() throws Exception {
        MailSender sender = new MailSender("127.0.0.1");
        sender.setSubject("nobody");
        sender.addLine("text");
        // A message with no recipient still completes, but it is not delivered and its status
        // names an unknown error.
        sender.sendMessage();
        waitForCompletion(sender);
        assertTrue(sender.completed());
        assertFalse(sender.delivered());
        assertTrue(sender.status().startsWith("Unknown error sending message"), sender.status());

        MailSender bad = new MailSender("127.0.0.1");
        bad.setRecipient("not an address@@");
        bad.sendMessage();
        // completed() is checked without waiting, so an unparsable recipient is expected to end
        // the send before sendMessage returns.
        assertTrue(bad.completed());
        assertFalse(bad.delivered());
        assertNotNull(bad.status());
    }
}
