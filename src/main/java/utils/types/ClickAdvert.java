/*
 * Banner advert: data is the image path or URL, and clickURL is the page opened when the banner is
 * clicked.
 */
package utils.types;

/** Banner Advert (clickable image). */
public class ClickAdvert extends Advert 
{  
	public static final long serialVersionUID = 1L;
	public String clickURL;
    public ClickAdvert(long tstamp, String data, String clickURL,int delay,int num)
	{
		super(tstamp,data,delay, num);
		this.clickURL = clickURL;
	}
}
