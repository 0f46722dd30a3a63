/*
 * Advert that asks the user something; it carries a question kind and the user's reply, which is
 * reported once it is non-empty.
 */
package utils.types;

/** Class that represents a question for the user. */
public class Question extends Advert
{   
	public static final long serialVersionUID = 1L;
	public int questionType;
	public static final int TEXT_TYPE = 1;
	public static final int MENU_TYPE = 2;
	public static final int BOOLEAN_TYPE = 3;
	public static final int NUMERIC_TYPE = 4;
	public String reply;
    public Question(long tstamp, String data,String qtype,int delay,int num)
	{
		super(tstamp,data,delay,num);
		// The type text is matched exactly and case-sensitively. Any other text leaves
		// questionType at 0, and a null qtype throws NullPointerException.
		if (qtype.equals("Text"))
			questionType = TEXT_TYPE;
		if (qtype.equals("Menu"))
			questionType = MENU_TYPE;
		if (qtype.equals("Boolean"))
			questionType = BOOLEAN_TYPE;
		if (qtype.equals("Number"))
			questionType = NUMERIC_TYPE;
	}
}
