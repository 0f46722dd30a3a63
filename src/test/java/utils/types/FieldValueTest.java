/*
 * Checks that FieldValue URL-encodes both name and value, so the pair holds no bare ampersand and
 * exactly one equals sign, and both parts decode back as UTF-8.
 */
package utils.types;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URLDecoder;

import org.junit.jupiter.api.Test;

class FieldValueTest {

  @Test
  void valueWithSpacesAmpersandsAndEqualsSurvivesTheRoundTrip() throws Exception {
    String encoded= new FieldValue("the field", "a b&c=d").getURLencodedValue();
    assertEquals(1, encoded.split("&").length);
    String[] parts= encoded.split("=");
    assertEquals(2, parts.length);
    assertEquals("the field", URLDecoder.decode(parts[0], "UTF-8"));
    assertEquals("a b&c=d", URLDecoder.decode(parts[1], "UTF-8"));
  }
}
