/*
 * Checks Preferences, which keeps keys in a properties file named after its path. Typed values and
 * defaults are read back by a second instance, and a rewrite keeps other keys and comment lines. A
 * key with a slash goes to a file in a sub-folder, and a failed write leaves the existing file as
 * it was.
 */
package utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

class PreferencesTest {

    @Test
    void valuesOfEachTypeAreStoredAndReadBackWithDefaults() {
        // Deleting the folder first means no file from an earlier run supplies values, so the
        // defaults below are returned.
        TestFiles.delete("preftest");
        Preferences p = new Preferences("preftest/app");
        assertEquals("none", p.get("name", "none"));
        assertEquals(7, p.getInt("count", 7));

        p.put("name", "value");
        p.putInt("count", 3);
        p.putLong("big", 1L << 40);
        p.putBoolean("on", true);
        p.putBoolean("off", false);

        // A new instance on the same path must see every value put through p.
        Preferences q = new Preferences("preftest/app");
        assertEquals("value", q.get("name", "none"));
        assertEquals(3, q.getInt("count", 7));
        assertEquals(1L << 40, q.getLong("big", 0L));
        assertTrue(q.getBoolean("on", false));
        assertFalse(q.getBoolean("off", true));
        assertEquals(9L, q.getLong("missing", 9L));
        assertTrue(q.getBoolean("missing", true));

        q.put("yes", "yes");
        assertTrue(q.getBoolean("yes", false), "yes counts as true");
    }

    @Test
    void rewriteKeepsOtherKeysAndSubFolderNamesGoToTheirOwnFile() {
        TestFiles.delete("preftest2");
        Preferences p = new Preferences("preftest2/app");
        p.put("a", "1");
        p.put("b", "2");
        p.put("a", "3");
        assertEquals("3", p.get("a", null));
        assertEquals("2", p.get("b", null));
        assertTrue(new File("preftest2/app.properties").exists());
        assertFalse(new File("preftest2/app.tmp").exists(), "the temporary file replaces the original");

        // The part before the slash names a separate file, app/window.properties, that holds the
        // key width.
        p.put("window/width", "640");
        assertTrue(new File("preftest2/app/window.properties").exists());
        assertEquals("640", p.get("window/width", null));
        assertNull(p.get("width", null), "the sub-folder key is not in the main file");
        assertEquals("3", p.get("a", null));
    }

    @Test
    void valuesMayHoldEqualsSignsOrBeEmptyAndOtherLinesAreKept() throws Exception {
        TestFiles.delete("preftest3");
        // The file starts with a comment and a blank line, and the url value holds '=' signs, so
        // only the first '=' may split key from value.
        TestFiles.write("preftest3/app.properties", "# settings\n\nurl=http://h/?a=1\n");
        Preferences p = new Preferences("preftest3/app");
        assertEquals("http://h/?a=1", p.get("url", null));
        p.put("empty", "");
        assertEquals("", p.get("empty", "default"));
        assertEquals("http://h/?a=1", p.get("url", null), "a rewrite keeps the whole value");
        assertTrue(TestFiles.read("preftest3/app.properties").startsWith("# settings\n\n"));

        // a full disk: the temporary file cannot be written
        java.nio.file.Path tmp = java.nio.file.Paths.get("preftest3/app.tmp");
        // Pointing app.tmp at /dev/full makes every write to it fail with no space left, so this
        // put cannot complete.
        java.nio.file.Files.createSymbolicLink(tmp, java.nio.file.Paths.get("/dev/full"));
        p.put("lost", "x");
        assertFalse(java.nio.file.Files.isSymbolicLink(java.nio.file.Paths.get("preftest3/app.properties")), "a failed write leaves the file");
        // The link is removed so the folder holds no link to /dev/full once the test ends.
        java.nio.file.Files.delete(tmp);
        assertEquals("http://h/?a=1", p.get("url", null));
    }
}
