/*
 * Advert with a title; BannerRotator hands it to the panel's loadPopup.
 */
package utils.types;

/** Popup Advert (special browser frame). */
public class PopupAdvert extends Advert 
{  
    public String title;
	public static final long serialVersionUID = 1L;
    public PopupAdvert(long tstamp, String data, String title,int delay,int num)
	{
		super(tstamp,data,delay, num);
		this.title = title;
	}
}
