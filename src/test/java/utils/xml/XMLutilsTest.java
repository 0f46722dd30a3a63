/*
 * Checks XMLutils' lookups on one JDOM element that has both attributes and child elements. A
 * child's text wins over an attribute of the same name, and absent names or values that don't
 * parse give null. getColour is tested on a colour attribute, on a "bgcolour" child and on a
 * colour name.
 */
package utils.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

class XMLutilsTest {

    @Test
    void valuesComeFromAChildElementOrAnAttribute() {
        Element el = new Element("item");
        el.setAttribute("name", "from attribute");
        el.setAttribute("count", "12");
        el.setAttribute("ratio", "2.5");
        // "Yes" is expected to read as TRUE, the child "0" as FALSE and "maybe" as null.
        el.setAttribute("on", "Yes");
        // The hex value is pure green, so getColour must return Color.GREEN.
        el.setAttribute("color", "0x00FF00");
        el.addContent(new Element("name").setText("from child"));
        el.addContent(new Element("off").setText("0"));
        el.addContent(new Element("bad").setText("maybe"));

        assertEquals("from child", XMLutils.getElementString("name", el), "a child wins over an attribute");
        assertEquals(Integer.valueOf(12), XMLutils.getElementInt("count", el));
        assertEquals(Double.valueOf(2.5), XMLutils.getElementDouble("ratio", el));
        assertEquals(Boolean.TRUE, XMLutils.getElementBoolean("on", el));
        assertEquals(Boolean.FALSE, XMLutils.getElementBoolean("off", el));
        assertNull(XMLutils.getElementBoolean("bad", el));
        assertNull(XMLutils.getElementInt("bad", el));
        assertNull(XMLutils.getElementDouble("bad", el));
        assertNull(XMLutils.getElementString("missing", el));
        assertNull(XMLutils.getElementInt("missing", el));
        assertEquals(Color.GREEN, XMLutils.getColour(el));

        // Once a bgcolour child is present it is used ahead of the color attribute, so "#FF0000"
        // gives Color.RED.
        el.addContent(new Element("bgcolour").setText("#FF0000"));
        assertEquals(Color.RED, XMLutils.getColour(el), "bgcolour is tried first");
        // A colour name such as "red" under "colour" gives null.
        assertNull(XMLutils.getColour(new Element("x").setAttribute("colour", "red")));
    }
}
