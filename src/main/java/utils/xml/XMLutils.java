/*
 * Reads a named value from a JDOM element, where the name may be a child element or an attribute.
 * The text is then turned into an Integer, Double or Boolean, and the result is null when the name
 * is absent or the text does not convert. Colour lookup tries several spellings of the name and
 * decodes the first one found into a Color.
 */
package utils.xml;

import java.awt.Color;

import org.jdom.Attribute;
import org.jdom.Element;

public class XMLutils {

    /**
     * A child element of that name wins over an attribute of the same name, and null means neither
     * exists.
     */
    public static String getElementString(String name, Element el) {
        String element_value = null;
        Element e = null;
        Attribute attr = null;

        if ((e = el.getChild(name)) != null) {
            element_value = e.getText();
        } else if ((attr = el.getAttribute(name)) != null) {
            element_value = attr.getValue();
        }
        return element_value;
    }

    public static Integer getElementInt(String name, Element el) {
        String element_value = null;
        Integer res = null;
        Element e = null;
        Attribute attr = null;

        if ((e = el.getChild(name)) != null) {
            element_value = e.getText();
        } else if ((attr = el.getAttribute(name)) != null) {
            element_value = attr.getValue();
        }
        if (element_value != null) {
            try {
                // The text is parsed as is, so child text such as " 12" with surrounding
                // whitespace fails and null is returned.
                res = new Integer(element_value);
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return res;
    }

    public static Boolean getElementBoolean(String name, Element el) {
        String element_value = null;
        Boolean res = null;
        Element e = null;
        Attribute attr = null;
        if ((e = el.getChild(name)) != null) {
            element_value = e.getText();
        } else if ((attr = el.getAttribute(name)) != null) {
            element_value = attr.getValue();
        }
        if (element_value != null) {
            // Only the six words true, yes, 1, false, no and 0 are matched, ignoring case, so text
            // such as "Y" leaves the result null.
            if (element_value.toLowerCase().equals("true") || element_value.toLowerCase().equals("yes") || element_value.toLowerCase().equals("1")) {
                res = new Boolean(true);
            } else if (element_value.toLowerCase().equals("false") || element_value.toLowerCase().equals("no") || element_value.toLowerCase().equals("0")) {
                res = new Boolean(false);
            }
        }
        return res;
    }

    public static Double getElementDouble(String name, Element el) {
        String element_value = null;
        Double res = null;
        Element e = null;
        Attribute attr = null;

        if ((e = el.getChild(name)) != null) {
            element_value = e.getText();
        } else if ((attr = el.getAttribute(name)) != null) {
            element_value = attr.getValue();
        }

        if (element_value != null) {
            try {
                // Double parsing trims whitespace first, so " 2.5" gives 2.5 where the integer
                // reader would give null.
                res = new Double(element_value);
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return res;
    }

    public static java.awt.Color getColour(Element node) {
        String colour = null;
        Color res = null;

        if ((colour = getColourSpec(node)) != null) {
            try {
                // A spec such as "#FF0000" or "0xFF0000" decodes, and a bad spec throws inside the
                // try, which leaves the result null.
                res = Color.decode(colour);
            } catch (Exception ex) {
            }
        }
        return res;
    }

    /*---------------------------------------------------------------
     * Extract the colour string from a colour node.
     *
     */
    public static String getColourSpec(Element node) {
        String colour = null;
        // The first name found wins, even if its text is empty, so an empty bgcolour hides a later
        // color and gives a null Color.
        if ((colour = getElementString("bgcolour", node)) == null) {
            if ((colour = getElementString("bgcolor", node)) == null) {
                if ((colour = getElementString("colour", node)) == null) {
                    colour = getElementString("color", node);
                }
            }
        }
        return colour;
    }
}
