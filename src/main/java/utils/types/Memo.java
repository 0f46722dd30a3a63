package utils.types;

/**
* Simple wrapper for a String.
*/
public class Memo {

 /** Creates a memo with the desired string. */
  public Memo(String text)
  {
      this.text = text;
  }

  String text=null;

  public String toString()
  {
    return text;
  }
}
