/*
 * Checks a per-account set of message IDs saved under data/mid/<account>. By default exists
 * records an ID it has not seen, and exists with false only queries. save persists the set, and
 * reset followed by flush drops the IDs that were not checked in between.
 */
package utils.email;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import utils.TestFiles;

class MessageIDlistTest {

    @Test
    void idsAreKeptDroppedAndPersistedPerAccount() throws Exception {
        // Removes any saved file so the list starts empty.
        TestFiles.delete("data/mid/me@example.org");
        MessageIDlist list = new MessageIDlist("me@example.org");
        assertFalse(list.exists("<1@x>"), "first sight: not seen before, now recorded");
        assertTrue(list.exists("<1@x>"));
        assertFalse(list.exists("<2@x>", false));
        assertFalse(list.exists("<2@x>"), "not recorded when add is false");
        // An empty ID is reported as unseen, even through the recording form of exists.
        assertFalse(list.exists(""));
        list.add("<3@x>");
        assertTrue(list.exists("<3@x>", false));
        list.delete("<2@x>");
        assertFalse(list.exists("<2@x>", false));
        assertTrue(list.save());

        MessageIDlist again = new MessageIDlist("me@example.org");
        assertTrue(again.exists("<1@x>", false));
        assertTrue(again.exists("<3@x>", false));

        again.reset();
        assertTrue(again.exists("<3@x>"), "checked after the reset");
        again.flush();
        // No save call comes between flush and the file read below, yet that file holds only
        // <3@x>.
        assertFalse(again.exists("<1@x>", false), "not checked since the reset, so flushed");
        assertTrue(again.exists("<3@x>", false));
        assertEquals("<3@x>", TestFiles.read("data/mid/me@example.org").trim());
        // Each account has its own file, so an ID saved for one account is unknown to another.
        assertFalse(new MessageIDlist("other@example.org").exists("<3@x>", false));
    }
}
