/*
 * Tests three loggers. BasicLogger sends each message, filtered by a global level or a per-name
 * level, to a LogComponent screen, stdout, java.util.logging and a file under logs. Tracer writes
 * levelled traces to a chosen file. LOG is a static console logger. captureOut swaps System.out to
 * catch console output. The static state of Tracer and LOG is reset in finally blocks so that
 * other tests see their defaults.
 */
package utils.log;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

import utils.TestFiles;

class LoggingTest {

    /** The screen side of a logger: records each message with its style. */
    static class Screen implements LogComponent {
        final List<String> lines = new ArrayList<String>();
        public void logMessage(String msg) { lines.add(msg); }
        public void logMessage(String text, String mode) { lines.add(mode + ":" + text); }
    }

    static String captureOut(Runnable r) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The second argument makes the PrintStream flush on every println, and the finally block
        // restores System.out even if r throws.
        System.setOut(new PrintStream(buf, true));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    @Test
    void basicLoggerSendsMessagesByLevelToEveryOutput() throws Exception {
        TestFiles.delete("logs/process.log");
        Screen screen = new Screen();
        BasicLogger log = new BasicLogger("utils.test.basic", screen, true);
        List<String> jul = new ArrayList<String>();
        // The java.util.logging logger has the same name as the BasicLogger. The handler records
        // each record's level and message.
        Logger.getLogger("utils.test.basic").addHandler(new Handler() {
            public void publish(LogRecord r) { jul.add(r.getLevel() + ":" + r.getMessage()); }
            public void flush() { }
            public void close() { }
        });

        log.setLevel(ILogger.WARN);
        String out = captureOut(() -> {
            log.info("quiet");
            log.debug("quieter");
            log.warn("careful");
            log.error("broken", new Exception("cause"));
            log.fatal("dead");
        });
        // warn shows as medium, while error and fatal show as highlight. error appends " : " and
        // the exception's toString. info and debug fall below WARN and are dropped.
        assertEquals(List.of("medium:careful", "highlight:broken : java.lang.Exception: cause", "highlight:dead"), screen.lines);
        assertEquals("careful\nbroken : java.lang.Exception: cause\ndead\n", out.replace("\r", ""));
        // warn maps to WARNING, and both error and fatal map to SEVERE.
        assertEquals(List.of("WARNING:careful", "SEVERE:broken : java.lang.Exception: cause", "SEVERE:dead"), jul);
        assertTrue(log.isLevelEnabled(ILogger.ERROR));
        assertFalse(log.isDebugEnabled());

        log.setLevel(ILogger.DEBUG);
        out = captureOut(() -> log.debug("detail"));
        assertEquals("normal:detail", screen.lines.get(3));
        // At DEBUG, a debug message reaches the screen and the file but not stdout.
        assertEquals("", out, "debug messages are not echoed to stdout");

        String file = TestFiles.read("logs/process.log");
        // The file lines have " : " before the message text.
        assertTrue(file.contains(" : careful") && file.contains(" : detail"), file);

        // The new name is resolved inside logs, as the read of logs/other.log shows.
        log.setLogFile("other.log");
        log.info("elsewhere");
        log.closeLog();
        assertTrue(TestFiles.read("logs/other.log").contains(" : elsewhere"));
    }

    @Test
    void perNameLevelsComeFromSetLevelAndReadLevels() {
        Screen screen = new Screen();
        BasicLogger log = new BasicLogger("utils.test.names", screen);
        // The four entries cover attribute form, child-element form with the mixed-case value
        // "Error", a name with no value, and a value with no name.
        Element root = new Element("levels");
        root.addContent(new Element("level").setAttribute("name", "net").setAttribute("value", "debug"));
        root.addContent(new Element("level").addContent(new Element("name").setText("db")).addContent(new Element("value").setText("Error")));
        root.addContent(new Element("level").setAttribute("name", "ui"));
        root.addContent(new Element("level").setAttribute("value", "debug"));
        log.readLevels(root);
        log.setLevel(ILogger.FATAL, "quiet");

        captureOut(() -> {
            log.debug("net", "packet");
            log.warn("db", "slow");
            log.error("db", "lost");
            log.info("ui", "shown");
            log.debug("ui", "hidden");
            log.error("quiet", "hidden");
            log.fatal("quiet", "always");
            log.error("unknown", "dropped");
        });
        // net at debug passes debug. db at Error drops warn and keeps error. ui passes info but
        // not debug, and quiet at FATAL passes only fatal. Each message is prefixed with its name
        // and ": ".
        assertEquals(List.of("normal:net: packet", "highlight:db: lost", "normal:ui: shown", "highlight:quiet: always"), screen.lines);
        assertTrue(log.isDebugEnabled("net"));
        assertFalse(log.isLevelEnabled(ILogger.WARN, "db"));
        assertTrue(log.isLevelEnabled(ILogger.INFO, "unknown"), "an unknown name falls back to the global level");
    }

    @Test
    void tracerLevelsAndTraceFile() throws Exception {
        try {
            // WARNING lets ERROR through but not INFO.
            Tracer.traceLevel(Tracer.WARNING);
            assertTrue(Tracer.tracing(Tracer.ERROR));
            assertFalse(Tracer.tracing(Tracer.INFO));
            Tracer.traceoff();
            assertFalse(Tracer.tracing(Tracer.ERROR), "off stops levelled checks");

            Tracer.saveLog("trace.txt");
            Tracer.trace("plain");
            Tracer.trace(Tracer.ERROR, "error level");
            Tracer.trace(Tracer.DEBUG, "too verbose");
            Tracer.trace("with cause", new Exception("why"));
            // An unwritable path leaves the earlier file in use. The file is read only after
            // saveLog(null).
            Tracer.saveLog("no/such/dir/trace.txt");
            Tracer.trace("still to the first file");
            Tracer.saveLog(null);
            // Unlevelled and ERROR traces are written and the DEBUG trace is not. An exception's
            // toString is written on the line after its message.
            assertEquals("plain\nerror level\nwith cause\njava.lang.Exception: why\nstill to the first file\n",
                TestFiles.read("trace.txt").replace("\r", ""));
        } finally {
            // Tracer's state is static, so it is cleared for the tests that follow.
            Tracer.out = null;
            Tracer.traceLevel(0);
            Tracer.traceoff();
        }
    }

    @Test
    void staticConsoleLogFiltersByLevel() {
        try {
            // At ERROR, debug, info, warn and the INFO print are dropped. The FATAL print writes
            // its message, then the exception on the next line.
            LOG.setLevel(LOG.ERROR);
            String out = captureOut(() -> {
                LOG.debug("d");
                LOG.info("i");
                LOG.warn("w");
                LOG.error("e");
                LOG.print(LOG.FATAL, "f", new Exception("x"));
                LOG.print(LOG.INFO, "p");
            });
            assertEquals("e\nf\njava.lang.Exception: x\n", out.replace("\r", ""));
            assertFalse(LOG.isDebugEnabled());
            LOG.setLevel(LOG.DEBUG);
            assertTrue(LOG.isDebugEnabled());
        } finally {
            // The level is static, so it is put back to WARN.
            LOG.setLevel(LOG.WARN);
        }
    }
}
