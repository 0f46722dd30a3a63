/*
 * Serializable record of one advert: service timestamp, payload, display delay in seconds,
 * identifying number, and an impression count that starts at 0 and is raised locally.
 */
package utils.types;

import java.io.Serializable;

/** 
 * Class that represents an advert for users.
 */

public class Advert implements Serializable
{
	public long timestamp;
	public String data;
	public int delay;
	public int number;
	public int impressions;
	
	public static final long serialVersionUID = 1L;
	
	public Advert(long tstamp, String dat, int dly,int num)
	{
		timestamp = tstamp;
		delay = dly;
		data = dat;
		number = num;
	}
}
