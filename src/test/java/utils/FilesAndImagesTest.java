/*
 * Checks that a FileSet matches file names by regular expression through sub-folders, counts every
 * file when no pattern is set, and is empty for a missing folder. Also checks that ImageUtils
 * loads an image resource next to the class and returns null for a missing or null name.
 */
package utils;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.io.File;
import java.util.Arrays;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class FilesAndImagesTest {

    @Test
    void fileSetListsMatchingFilesIncludingSubFolders() throws Exception {
        TestFiles.delete("filesettest");
        TestFiles.write("filesettest/a.txt", "a");
        TestFiles.write("filesettest/sub/b.txt", "b");
        TestFiles.write("filesettest/sub/c.log", "c");

        FileSet set = new FileSet();
        set.setBasedir("filesettest");
        // The pattern is a regular expression, so c.log in the sub-folder is left out.
        set.setIncludes(".*\\.txt");
        // Sorting the names makes the check independent of listing order.
        String[] names = Arrays.stream(set.toArray()).map(File::getName).sorted().toArray(String[]::new);
        assertArrayEquals(new String[] {"a.txt", "b.txt"}, names);

        FileSet all = new FileSet();
        all.setDir(new File("filesettest"));
        assertEquals(3, all.size());

        FileSet missing = new FileSet();
        missing.setBasedir("filesettest/none");
        assertEquals(0, missing.size());
        assertFalse(missing.iterator().hasNext());
    }

    @Test
    void imageLoadsFromAClassResource() {
        Image image = ImageUtils.getImage(this, "test.gif");
        assertNotNull(image);
        assertEquals(1, new ImageIcon(image).getIconWidth());
        assertNull(ImageUtils.getImage(this, "missing.gif"));
        assertNull(ImageUtils.getImage(this, null));
    }
}
