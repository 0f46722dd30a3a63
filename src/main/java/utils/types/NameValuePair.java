/*
 * Serializable pair that joins a name to any Object value, together with a MIME type describing
 * that value; only the MIME type can be changed after construction.
 */
package utils.types;

import java.io.Serializable;

/**
 * Represents a pair of values for use in an attribute list.
 */
public class NameValuePair implements Serializable
{
  public static final long serialVersionUID = 1L;
  String tag;
  Object value;
  String mimeType;

  /**
   * With no type given, the MIME type defaults to text/plain.
   */
  public NameValuePair(String name, Object value)
  {
      this(name, value, "text/plain");
  }

  public NameValuePair(String name, Object value, String mimeType)
  {
      tag = name;
      this.value = value;
      this.mimeType = mimeType;
  }

  public String getName()
  {
      return tag;
  }

  public Object getValue()
  {
      return value;
  }

  public String getMimeType()
  {
	return mimeType;
  }

  public void setMimeType(String mimeType)
  {
	 this.mimeType = mimeType;
  }
}
