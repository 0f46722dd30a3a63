package utils.net;

/**
 * container class for holding an arbitrary pair
 *
 */

class ObjectPair {
  /**
   * All three members are untyped. Nothing checks that mType holds a MIME string.
   */
  Object mName;
  Object mValue;
  Object mType;  
 
  /**
   * Create an object pair with mime type = text/plain.
   *
   * @param name the param name
   * @param value the param value
   */
  
  public ObjectPair(Object name, Object value) {
    mName= name;
    mValue= value;
    mType= "text/plain";
  }
  
  /**
   * Create an object pair with a specified mime type.
   *
   * @param name the name
   * @param value the param value
   * @param type the mime type, e.g. <code>image/gif</code>
   */
  
  public ObjectPair(Object name, Object value, Object type) {
    // Unlike the two-argument form, the type is kept as passed, including null.
    mName= name;
    mValue= value;
    mType= type;
  }
  
  /**
   * Get the pair's name.
   *
   * @return the name
   */
  
  public Object getName() { return mName; }
  
  /**
   * Get the pair's value.
   *
   * @return the value
   */
  
  public Object getValue() { return mValue; }
  
  /**
   * Get the pair's mimetype.
   *
   * @return the mimetype
   */
  
  public Object getType() { return mType; }
}
