package utils.types;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A form field and its value, as sent to a CGI program by a POST or in a query string.
 */
public class FieldValue extends NameValuePair
{
  public static final long serialVersionUID = 1L;

  public FieldValue(String name, Object value)
  {
      super(name, value);
  }

  /**
   * Get the field as name=value, both parts URL-encoded.
   * @return the encoded field
   */
  public String getURLencodedValue()
  {
      try {
        return URLEncoder.encode(getName(), "UTF-8") + "=" + URLEncoder.encode(String.valueOf(getValue()), "UTF-8");
      } catch (UnsupportedEncodingException e) {
        return getName() + "=" + getValue();
      }
  }
}
