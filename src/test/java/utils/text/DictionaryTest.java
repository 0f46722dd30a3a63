/*
 * Tests WordDictionary and ToolTipDictionary, which look up keys in resource bundles under the
 * dict base. load adds a bundle after those already loaded. reload with a name replaces the whole
 * set with that bundle, and reload with only a locale reloads every loaded name in that locale. A
 * missing key comes back wrapped in double angle brackets.
 */
package utils.text;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DictionaryTest {

    @Test
    void wordsComeFromBundlesInLoadOrderAndReloadForAnotherLanguage() {
        WordDictionary.init("dict");
        WordDictionary.reload("Words", "en", "GB");
        WordDictionary.load("Extra", "en", "GB");
        assertEquals("Hello", WordDictionary.getString("hello"));
        // Both bundles define shared, and lookup follows load order.
        assertEquals("from words", WordDictionary.getString("shared"), "the first loaded bundle wins");
        assertEquals("Extra", WordDictionary.getString("extra"));
        assertEquals("<<nothing>>", WordDictionary.getString("nothing"));

        WordDictionary.reload("fr", "FR");
        assertEquals("Bonjour", WordDictionary.getString("hello"));
        assertEquals("Extra", WordDictionary.getString("extra"), "every loaded file is reloaded");

        WordDictionary.reload("Extra", "en", "GB");
        assertEquals("<<hello>>", WordDictionary.getString("hello"), "reload of one file replaces the others");
    }

    @Test
    void toolTipsComeFromTheTooltipsBundle() {
        ToolTipDictionary.init("dict");
        ToolTipDictionary.reload("Tooltips", "en", "GB");
        assertEquals("A tip", ToolTipDictionary.getString("tip"));
        assertEquals("<<other>>", ToolTipDictionary.getString("other"));

        ToolTipDictionary.reload("fr", "FR");
        assertEquals("Une astuce", ToolTipDictionary.getString("tip"));

        ToolTipDictionary.load("Words", "en", "GB");
        // Tooltips was loaded before Words, so its entry keeps precedence.
        assertEquals("Une astuce", ToolTipDictionary.getString("tip"));
        assertEquals("Hello", ToolTipDictionary.getString("hello"), "loads are cumulative");
        ToolTipDictionary.load("en", "GB");
        assertEquals("Une astuce", ToolTipDictionary.getString("tip"), "earlier bundles come first");

        // Clearing the static lists simulates a fresh start; a locale-only load must then bring in
        // the main Tooltips bundle.
        ToolTipDictionary.files = null;
        ToolTipDictionary.bundles = null;
        ToolTipDictionary.load("en", "GB");
        ToolTipDictionary.reload("fr", "FR");
        assertEquals("Une astuce", ToolTipDictionary.getString("tip"), "the main bundle is reloaded too");
    }
}
