/*
 * Thread that keeps a persistent list of adverts and cycles them through a BannerAdvertsPanel.
 * Once, before anything is shown, it reads the serialized list from adb.dat. It then posts
 * impression counts and question replies with the user's credentials to the service URL, merges
 * the new and deleted adverts the service returns, and writes the list back. After that it loops
 * until interrupted: each advert gains an impression, is passed to the panel by type, is saved,
 * and stays for its delay. Each constructor starts the thread itself.
 */
package utils.ui;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpVersion;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;

import utils.html.HTMLExtractor;
import utils.log.BasicLogger;
import utils.types.Advert;
import utils.types.ClickAdvert;
import utils.types.DataExtractor;
import utils.types.PopupAdvert;
import utils.types.Question;
import utils.xml.XMLExtractor;

/**
 * This thread rotates adverts of various types in the given panel.
 * The adverts are kept in a local serialized store file. On start
 * the impressions and replies are reported to the remote data service
 * at the given URL, which replies with new or deleted adverts as
 * XML or HTML.
 */

public class BannerRotator extends Thread
{
    String url,user,pwd;
    BannerAdvertsPanel panel;
    /**
     * List shared by the load, update, save and display steps; the file and the service fill it
     * before the display loop reads it.
     */
    ArrayList<Object> table = new ArrayList<Object>();
    /**
     * Relative to the working directory, and rewritten after every impression.
     */
    String advertfile =  "adb.dat";
    HttpClient client = null;
    /**
     * When true, the first pass fills both panel slots without waiting; the single-mode
     * constructors clear it.
     */
    boolean firstAdv = true;
    private static BasicLogger LOG = new BasicLogger(BannerRotator.class.getName());

    /**
     * The fields are assigned before start() because run reads them on the new thread.
     */
    public BannerRotator(BannerAdvertsPanel panel,String url, String username, String password)
    {
        this.panel = panel;
        this.url = url;
        this.user = username;
        this.pwd = password;
        start();
    }
    
    public BannerRotator(BannerAdvertsPanel panel,String url, String username, String password,boolean single)
    {
        this.panel = panel;
        this.url = url;
        this.user = username;
        this.pwd = password;
        if (single)
        	firstAdv = false;
        start();
    }
    /**
     * A client given here is reused for the service request; with null, run builds one.
     */
    public BannerRotator(BannerAdvertsPanel panel,String url, String username, String password,boolean single, HttpClient client)
    {
        this.panel = panel;
        this.url = url;
        this.user = username;
        this.pwd = password;
        this.client=client;
        if (single)
        	firstAdv = false;
        start();
    }

	public void run()
	{
		// Display time in seconds, used when an advert's delay is not positive.
		int delay = 30;
		if (client == null)
		{
		    @SuppressWarnings("deprecation")
			HttpClientParams params = new HttpClientParams();
			params.setConnectionManagerTimeout(5000L);
			params.setCookiePolicy("compatibility");
			params.setParameter("http.useragent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
			params.setVersion(HttpVersion.HTTP_1_1);
		    client = new HttpClient(params);
		}
		
		loadAdvertsFromFile(advertfile);
		updateAdverts();
		saveAdverts(advertfile);

        // Checked after the update, so a store that was empty still shows adverts newly sent by
        // the service.
        if (table.size() == 0)
        {
        	LOG.info("no adverts to display");
        	return;
        }

        Iterator<Object> it;
		// An InterruptedException from any sleep ends the loop and the thread.
		try
		{
            while (true)
            {
            	it = table.iterator();
            	if (firstAdv)
            	{
					// On the first pass the first advert is loaded at once and the while loop
					// loads the second without a wait, filling both slots. The same iterator
					// continues, so the first advert is not shown twice.
					Advert a = (Advert)it.next(); 
					a.impressions++;
                    loadAdvert(a);
                    firstAdv = false;
            	}
                while (it.hasNext())
                {
					Advert a = (Advert)it.next(); 
            		// Example: a delay of 9 keeps the advert for 10 seconds, while a delay of 0 or
            		// less keeps it for 30.
            		if (a.delay > 0)
            			delay = a.delay+1;
            		else
            			delay = 30;
					a.impressions++;
                    loadAdvert(a);
					// Saving after each impression keeps the counts across restarts, so the next
					// updateAdverts reports them.
					saveAdverts(advertfile);
					sleep(delay*1000);
                }
                // A 5-second pause after each full pass before starting again from the first
                // advert.
                sleep(5000);
            }
		}
		catch (InterruptedException ex)
		{
		}
	}
	/**
	 * Dispatches by runtime type; an object of none of the three types is skipped.
	 */
	private void loadAdvert(Advert adv)
	{
		if (adv instanceof ClickAdvert)
		{
			ClickAdvert a = (ClickAdvert)adv;		
			panel.loadClickAdvert(a);
		}
		else
		if (adv instanceof PopupAdvert)
		{
			PopupAdvert p = (PopupAdvert)adv;
			panel.loadPopup(p);
		}
		else
		if (adv instanceof Question)
		{
			Question q = (Question)adv;
			panel.loadQuestion(q);
		}
	}

   	/**
   	 * Just reads all the adverts currently in our store from
   	 * a file.
   	 */
	private boolean loadAdvertsFromFile(String path)
	{
		FileInputStream in = null;
		try
		{	
			in = new FileInputStream(path);
			if (in == null)
			    return false;
			
		    ObjectInputStream objectIn = new ObjectInputStream(in);
		    if (objectIn == null)
		    	return false;
		    
		    Object o;
		    // Objects are appended to any already in table. At the end of the file, readObject
		    // throws EOFException, an IOException caught below, so the method returns true with
		    // what was read.
		    while ((o = objectIn.readObject()) != null)
		    {
		    		table.add(o);
		    }	    		    	
		}
	    catch(FileNotFoundException ex){
	    	// The run continues with an empty list, so a first start still asks the service for
	    	// adverts.
	    	LOG.error("BannerRotator: adverts data file cannot be found "+path);
	    	return false;
	    }
	    catch(ClassNotFoundException ex){
	    	LOG.error("BannerRotator: Class of a serialized object cannot be found");
	    	return false;
	    }
	    catch(InvalidClassException ex){
	    	// These exceptions are subclasses of IOException, so they must be caught before the
	    	// general clause. Adverts read before the error stay in table.
	    	LOG.error("BannerRotator: Something is wrong with a class used by serialization. ");
	    	return false;
	    }  	    	
	    catch(StreamCorruptedException ex){
	    	LOG.error("BannerRotator: Control information in the stream is inconsistent.");
	    	return false;
	    }
	    catch(OptionalDataException ex){
	    	LOG.error("BannerRotator: Primitive data was found in the stream instead of objects.");
	    	return false;
	    }
		catch (IOException ex) 
		{
		}
		finally
		{
			try { if (in != null) in.close(); } catch (IOException ex) { }
		}
        return true;			
	}
	/** Remove an advert from our list - invoked whenever the server responds
	 * with a "Delete" item.
	 */
	private void deleteAdvert(int num)
	{
		int i;
		Advert a;
		
		// Only the first advert with that number is removed; with no match the list is unchanged.
		for (i=0; i < table.size(); i++)
		{
			a = (Advert)table.get(i);
			if (a.number == num)
			{
				table.remove(i);
				break;
			}
		}
	}
	
	/** Reports impressions and replies and gets a list of new adverts
	 * available to the named user from the remote data service.
	 */
	@SuppressWarnings("deprecation")
	private void updateAdverts()
	{
		long tstamp;
		int hits,number,delay;
		String atype;
		String reply,data,data2;
		
		Iterator<Object> it = table.iterator();
		// Parameter suffix, starting at 1 and raised only for reported adverts, so the names run
		// advertnum1, hits1, reply1, advertnum2 and so on without gaps.
		int j=1;
		// Sent as since; it stays 0 when the store is empty.
		long laststamp = 0;
		InputStream stream=null;
		PostMethod method = new PostMethod(url);		

		while (it.hasNext())
		{
			hits = 0;
			reply = "";
			tstamp=0;
			number=0;
			
			Object o = it.next();
			// every stored advert counts for "since", shown or not, so it is not sent again
			if (o instanceof Advert && laststamp < ((Advert)o).timestamp)
				laststamp = ((Advert)o).timestamp;
			if (o instanceof ClickAdvert)
			{
				ClickAdvert a = (ClickAdvert)o;
				tstamp=a.timestamp;
				hits=a.impressions;
				number=a.number;
				// Banners and popups are reported only once shown; hits is the running total,
				// since impressions are not reset here.
				if (hits == 0)
					continue;
			}
			else
			if (o instanceof PopupAdvert)
			{
				PopupAdvert p = (PopupAdvert)o;
				tstamp=p.timestamp;
				hits=p.impressions;
				number=p.number;
				if (hits == 0)
					continue;
			}
			else
			if (o instanceof Question)
			{					
				Question q = (Question)o;
				tstamp=q.timestamp;
				hits=q.impressions;
				reply=q.reply;
				number=q.number;
				// A question is reported only once it has a non-empty reply, whatever its
				// impressions.
				if (reply == null || reply.length() == 0)
					continue;
			}
			method.addParameter("advertnum"+j,""+number);
			method.addParameter("hits"+j,""+hits);
			// For banners and popups, reply is the empty string set at the top of the loop.
			method.addParameter("reply"+j,""+reply);
			j++;
		}		
		
		if (user != null)
	    	method.addParameter("username",user);
		if (pwd != null)
			method.addParameter("password",pwd);
		
		method.addParameter("since",""+laststamp);
		// A single POST carries both the report and the request for adverts newer than since.
		method.addParameter("command","listNewAdverts");

        try 
        {          
            // A reply other than 200 leaves stream null and is handled below as no list.
            int status = client.executeMethod(method);
            if (status == org.apache.commons.httpclient.HttpStatus.SC_OK) 
            {
                stream = method.getResponseBodyAsStream();
            }
            else
            	LOG.warn("Status != OK from remote data service "+status);           	
        }
        catch (Exception ex) 
        {
            LOG.warn("caught exception ", ex);
            return;
        }        
		if (stream == null)
		{
			LOG.warn("no list of new adverts from remote data service");
			method.releaseConnection();
			return;
		}
		BufferedReader result = new BufferedReader(new InputStreamReader(stream));
		if (result == null)
		{
			LOG.warn("no list of new adverts from remote data service");
			return;
		}
		DataExtractor res = null;
		String firstLine;
		try
		{
			firstLine = result.readLine();
		}
		catch (IOException ex) 
		{
			LOG.error("BannerRotator", ex);
			method.releaseConnection();
			return;
		}  	
		if (firstLine == null)
		{
			LOG.warn("no list of new adverts from remote data service");
			method.releaseConnection();
			return;
		}
		// An XML declaration on the first line selects XMLExtractor; anything else selects
		// HTMLExtractor.
		if (firstLine.startsWith("<?xml"))
		{
			res = new XMLExtractor(result);
		}
		else
		{
			res = new HTMLExtractor(result);
		}
		LOG.info("BannerRotator: reading new adverts ");
		while (res.next())
		{	
			// Each row holds, in order, the number, type, timestamp, data, a type-specific value
			// and the delay; data2 becomes the question type, the popup title or the click URL.
			number = res.getInt(1);
			atype = res.getString(2);
			tstamp = res.getLong(3);
			data = res.getString(4);
			data2 = res.getString(5);
			delay = res.getInt(6);
			
			// Type names are matched exactly, and rows of any other type are ignored. New adverts
			// are appended after the stored ones.
			if (atype.equals("Delete"))
			{
				deleteAdvert(number);
				continue;
			}
			
			if (atype.equals("Question"))
			{				
				table.add(new Question(tstamp,data,data2,delay,number));
				continue;
			}
			
			if (atype.equals("Popup"))
			{
				table.add(new PopupAdvert(tstamp,data,data2,delay,number));
				continue;
			}
			if (atype.equals("Banner"))
			{
				table.add(new ClickAdvert(tstamp,data,data2,delay,number));
				continue;
			}
		}
		method.releaseConnection();
	}
	
	/**
   	 * Writes all the adverts in our store to
   	 * a file. 
   	 */
	private boolean saveAdverts(String path)
	{
	    // Each call rewrites the whole file, one writeObject per advert with no end marker; the
	    // loader stops at end of file.
	    FileOutputStream out; // declare a file output object
    	try
    	{
    		out= new FileOutputStream(path);
    		ObjectOutputStream objectOut = new ObjectOutputStream(out);
    		Iterator<Object> it = table.iterator();
    		while (it.hasNext())
    		{
    			Object o = it.next();	   
    			objectOut.writeObject(o);
    		}
    		objectOut.close();
    		return true;
    	}
	    catch(SecurityException ex){
	    	// SecurityException is unchecked; FileOutputStream throws it when file access is
	    	// denied.
	    	LOG.error("BannerRotator: can't create file "+path);
	    	return false;
	    }
	    catch(InvalidClassException ex){
	    	// This clause is placed before the general IOException clause because
	    	// InvalidClassException is a subclass of it.
	    	LOG.error("BannerRotator: Something is wrong with a class used by serialization");
	    	return false;
	    }  	    	
	    catch(NotSerializableException ex){
	    	LOG.error("BannerRotator: Some object to be serialized does not implement the java.io.Serializable interface.");
	    	return false;
	    }	    
		catch (IOException ex) 
		{
	    	LOG.error("BannerRotator: error writing to "+path);
			return false;
		}		
	}	
}
