/*
 * Runs BannerRotator against a local CgiServer whose adverts.cgi is fed from adserver/adverts.txt,
 * a file of tab-separated rows. The rotator shows banners in a BannerAdvertsPanel, caches their
 * images under images and counts impressions. It stores adverts as serialized Advert objects in
 * adb.dat, which stored reads back. A second rotator then handles a Delete row. Clicking a banner
 * runs the panel's browser command with the click URL.
 */
package utils.ui;

import static org.junit.jupiter.api.Assertions.*;
import static utils.SwingHelp.waitFor;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.CgiServer;
import utils.TestFiles;
import utils.types.Advert;

class BannerRotatorTest {
    static CgiServer server;
    static String base;

    @BeforeAll
    static void start() throws Exception {
        File dir = TestFiles.freshDir("adserver");
        byte[] gif = BannerRotatorTest.class.getResourceAsStream("/utils/test.gif").readAllBytes();
        Files.write(new File("adserver/banner1.gif").toPath(), gif);
        Files.write(new File("adserver/banner2.gif").toPath(), gif);
        server = new CgiServer(0, dir);
        base = "http://127.0.0.1:" + server.port() + "/";
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * Interrupts repeatedly until the thread ends, since one interrupt may arrive while it is not
     * waiting; each join waits at most 200 ms.
     */
    static void stop(Thread t) throws InterruptedException {
        while (t.isAlive()) {
            t.interrupt();
            t.join(200);
        }
    }

    /**
     * The file holds objects with no count, so reading stops only at EOFException.
     */
    static List<Advert> stored() throws Exception {
        List<Advert> adverts = new ArrayList<Advert>();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("adb.dat"))) {
            while (true) adverts.add((Advert) in.readObject());
        } catch (EOFException end) {
            return adverts;
        }
    }

    @Test
    void advertsAreFetchedStoredShownCountedClickedAndDeleted() throws Exception {
        // Output from earlier runs is removed so the checks see only this run.
        new File("adb.dat").delete();
        TestFiles.delete("images");
        new File("clicked.txt").delete();
        // The browser command given to the panel is this script, which writes its first argument
        // to clicked.txt.
        TestFiles.write("browser.sh", "echo \"$1\" > clicked.txt\n");
        TestFiles.write("adserver/adverts.txt",
            "1\tBanner\t100\t" + base + "banner1.gif\thttp://click.example/one\t1\n"
          + "2\tBanner\t101\t" + base + "banner2.gif\thttp://click.example/two\t1\n"
          + "3\tPopup\t102\tpopup text\tA title\t1\n");

        BannerAdvertsPanel panel = new BannerAdvertsPanel("/bin/sh " + new File("browser.sh").getAbsolutePath(), "http://default.example/", null);
        BannerRotator rotator = new BannerRotator(panel, base + "cgi-bin/adverts.cgi", "user", "pw");
        waitFor(() -> panel.b2.getIcon() != null, "both banners are shown");
        assertNotNull(panel.b1.getIcon());
        assertArrayEquals(Files.readAllBytes(new File("adserver/banner1.gif").toPath()),
            Files.readAllBytes(new File("images/banner1.gif").toPath()), "the image is cached in images/");
        // The rotator is stopped before adb.dat is read back.
        stop(rotator);

        List<Advert> adverts = stored();
        assertEquals(3, adverts.size());
        assertEquals(1, adverts.get(0).number);
        assertEquals(1, adverts.get(0).impressions, "a showing counts an impression");
        assertEquals(1, adverts.get(1).impressions);
        // The Popup row keeps its third field, 102, as its timestamp.
        assertEquals(102, adverts.get(2).timestamp);

        panel.b1.doClick();
        waitFor(() -> new File("clicked.txt").exists(), "the browser command runs");
        waitFor(() -> {
            try { return TestFiles.read("clicked.txt").trim().equals("http://click.example/one"); }
            catch (Exception e) { return false; }
        }, "with the click URL");

        // The only row now asks to delete advert 2.
        TestFiles.write("adserver/adverts.txt", "2\tDelete\t200\t\t\t0\n");
        BannerRotator again = new BannerRotator(panel, base + "cgi-bin/adverts.cgi", "user", "pw", true);
        waitFor(() -> {
            try { return stored().size() == 2; } catch (Exception e) { return false; }
        }, "the Delete row removes advert 2");
        stop(again);
        adverts = stored();
        assertEquals(1, adverts.get(0).number);
        assertEquals(3, adverts.get(1).number);
        // Advert 1 keeps its earlier impression count after the file is rewritten.
        assertTrue(adverts.get(0).impressions >= 1);
    }
}
