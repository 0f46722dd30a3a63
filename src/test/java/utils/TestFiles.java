/*
 * Creates, reads and recursively deletes files at paths relative to the working directory, always
 * reading and writing text as UTF-8.
 */
package utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Test helper: files relative to the test working directory (target/test-run). */
public class TestFiles {

    public static void delete(String path) {
        delete(new File(path));
    }

    /** An empty folder, made anew. */
    public static File freshDir(String path) {
        delete(path);
        File dir = new File(path);
        dir.mkdirs();
        return dir;
    }

    static void delete(File f) {
        // listFiles returns null for a plain file or missing path, so only folders recurse.
        // Children are deleted first because File.delete cannot remove a folder that is not empty.
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    public static File write(String path, String content) throws IOException {
        File f = new File(path);
        // getParentFile is null for a bare file name, which needs no folder.
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
