/*
 * Shows banner adverts as icons on one or two buttons and starts the user's browser on the clicked
 * button's URL. loadImage resolves the image, caching a remote one in a local images directory,
 * and waits for it with a MediaTracker. setImage then places it: in two-button mode it alternates
 * between b1 and b2, while in single mode it always uses b1. The HttpClient passed in is used for
 * downloads; if it is null, one is created on the first download and kept.
 */
package utils.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpVersion;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpClientParams;

import utils.log.BasicLogger;
import utils.types.ClickAdvert;
import utils.types.PopupAdvert;
import utils.types.Question;

/**
 * Panel that shows one or two clickable banner advert images,
 * or only one when constructed as single.
 * Remote images are cached in a local "images" directory and
 * downloaded again if the cached file is missing.
 */

public class BannerAdvertsPanel extends JPanel
{
    public static final long serialVersionUID = 1L;
    JButton banner;
    String url1,url2;
    JPanel questionPanel = null;
    JPanel popupPanel = null;
    String browser ="";
    String logo = "logo.gif";
    Image image1;
    Image image2 = null;
    /**
     * Drawing x-offsets for image1 and image2, recomputed by setImage so that the pair is centred
     * in the panel's current width.
     */
    int pos1 = 5;
    int pos2 = 200;
    /**
     * In two-button mode this picks the slot the next image fills; setImage flips it on every
     * call.
     */
    boolean firstImage = true;
    boolean single = false;
    JButton b1,b2;
    private static BasicLogger LOG = new BasicLogger(BannerAdvertsPanel.class.getName());
    HttpClient client = null;
    
    /**
     * Both buttons use defaultURL as their click target until an advert sets its own URL.
     */
    public BannerAdvertsPanel(String userBrowser,String defaultURL, HttpClient client)
    {
        url2 = defaultURL;
        url1 = defaultURL;
        browser = userBrowser;
        this.client = client;
        init();
    }

    /**
     * With single true, only b1 is added to the layout and every image goes to it.
     */
    public BannerAdvertsPanel(String userBrowser,String defaultURL,boolean single, HttpClient client)
    {
        url2 = defaultURL;
        url1 = defaultURL;
        browser = userBrowser;
        this.client = client;
        this.single = single;
        init();
    }
    private void init()
    {
        this.setLayout(new FlowLayout());
        this.setMinimumSize(new Dimension(600,100));
        b1 = new JButton();
        b2 = new JButton();
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(b1,BorderLayout.WEST);
        if (!single)
            panel.add(b2,BorderLayout.EAST);
        this.add(panel);
        // Each listener reads url1 or url2 at click time, so it follows the advert currently shown
        // on its button.
        b1.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            b1.setEnabled(false);
            openURL(url1);
            b1.setEnabled(true);
          }
        });

        b2.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            b2.setEnabled(false);
            openURL(url2);
            b2.setEnabled(true);
          }
        });
    }
    private void setImage(Image image, String url)
    {
    	if (single)
   	 	{
    		url1 = url;
    		image1 = image;
    		b1.setIcon(new ImageIcon(image1));        
            return;
   	 	}
    	if (firstImage)
    	{
    		url1 = url;
    		image1 = image;
    		firstImage = false;
    	}
    	else
    	{
    		url2 = url;
    		image2 = image;
    		firstImage = true;
    	}
        if (image1 != null)
        {
        	b1.setIcon(new ImageIcon(image1));        	
        }
        if (image2 != null)
        {
        	b2.setIcon(new ImageIcon(image2));
        }
            
        int w2 = 0;
        // The width is known here because loadImage waited for the image before calling setImage.
        int w1 = image1.getWidth(this);
        if (image2 != null)
            w2 = image2.getWidth(this);
            
        // Example: a panel width of 600 with w1 of 200 and w2 of 180 gives w3 of 390, center 300,
        // pos1 105 and pos2 310, leaving 5 pixels between the images.
        int w3 = w1+w2+10;
        Dimension d = this.getSize();
        int width = d.width;
        int center = width/2;
        pos1 = center - w3/2;
        pos2 = pos1 + w1 + 5;
    }
    public void setBrowser(String newBrowser)
    {
    	browser = newBrowser;
    }
    /**
     * clickURL becomes the target of whichever button receives this image.
     */
    public void loadImage(String imageURL,String clickURL)
    {       
    	String fname = imageURL;   	
		
		// Remote images are copied to the local "images" directory and
		// downloaded only if the cached copy is missing. URLs with
		// parameters are stored under their hash code. A local path is
		// loaded as it is.
		
		if (imageURL.startsWith("http:") || imageURL.startsWith("https:"))
		{
			int impos = imageURL.lastIndexOf("/");
			int parampos = imageURL.lastIndexOf("=");
			if (impos > 0)
			{
				File fd = new File("images");
				if (!fd.isDirectory())
					fd.mkdirs();
				fname = imageURL.substring(impos+1);				
				if (parampos > 0)
					fname = ""+imageURL.hashCode();
				fname = "images"+System.getProperty("file.separator")+fname;
				fd = new File(fname);
				if (!fd.exists())
					downloadImage(fname,imageURL);
			}
		} 
                
        Image image = Toolkit.getDefaultToolkit().getImage(fname);
        // waitForAll blocks the calling thread until the image has loaded or failed. An
        // interruption prints the trace and leaves the panel unchanged.
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(image, 0);
        try
        {
		    tracker.waitForAll();
        } 
        catch (Exception e) 
		{
		    e.printStackTrace();
		    return;
		}
		setImage(image,clickURL);
        validate();
        repaint();    	
    }
    
	/** Downloads an image and writes it to a file. */
	private void downloadImage(String filename,String url)
	{	
		// A client is built on first use only when none was passed in, and it is kept in the field
		// for later downloads.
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
		GetMethod method = new GetMethod(url);	
		InputStream stream = null;		
        try 
        {          
            int status = client.executeMethod(method);
            
            // Only a 200 reply gives a body. Any other status leaves stream null, so the
            // connection is released below and no file is written.
            if (status == org.apache.commons.httpclient.HttpStatus.SC_OK) 
            {
                stream = method.getResponseBodyAsStream();
            }
            else
            {
            	LOG.info("Status != OK downloading image "+status);                       	
            }
        }
        catch (Exception ex) 
        {
            // A request error ends the download before any file is created.
            LOG.warn("caught exception ", ex);
            return;
        }
        if (stream == null)
        {
            method.releaseConnection();
            return;
        }
        FileOutputStream out = null;
        try 
        {
        	out = new FileOutputStream(filename);
        	byte[] buffer = new byte[READ_BUFFER_SIZE];// 4K buffer
        	int n;
        	long total = 0;
        	// read returns -1 at the end of the stream, which ends the loop; total is kept to
        	// compare against the declared length.
        	while ((n = stream.read(buffer, 0, buffer.length)) > 0)
        	{
        		out.write(buffer, 0, n);
        		total += n;
        	}
        	// Both streams are closed before the length check so that the file can be deleted.
        	// When the reply has no length header, getResponseContentLength returns -1 and
        	// whatever arrived is kept.
        	out.close();
        	stream.close();
        	// a body cut off before its Content-Length is not kept as the cached copy either
        	if (total < method.getResponseContentLength())
        		new File(filename).delete();
        } 
        catch (IOException e) 
        {
            LOG.warn("Could not read from stream ", e);
            // a partly written image is not kept as the cached copy
            try { if (out != null) { out.close(); new File(filename).delete(); } } catch (IOException x) { }
        }    
        finally
        {
            // Runs on every path through this try, whether the copy succeeded or not.
            method.releaseConnection();
        }
	}
    /**
     * Copy buffer size in bytes for downloadImage.
     */
    private static final int READ_BUFFER_SIZE = 4096;
    
    
    public void loadClickAdvert(ClickAdvert c)
    {
        loadImage(c.data,c.clickURL);
    }
    public void loadQuestion(Question q)
    {

    }
    public void loadPopup(PopupAdvert p)
    {

    }
    private void openURL(String url)
    {
        // String.valueOf turns a null url into the text null instead of throwing.
        String target = String.valueOf(url).trim();
        // A target starting with a dash would be read by the browser program as a command-line
        // option, so it is refused.
        if (target.startsWith("-"))
        {
            LOG.error("BannerAdvertsPanel: not a URL " + target);
            return;
        }
        try
        {
            StringTokenizer st = new StringTokenizer(browser);
            String[] cmd = new String[st.countTokens() + 1];
            int i = 0;
            while (st.hasMoreTokens())
                cmd[i++] = st.nextToken();
            cmd[i] = target;
            // exec starts the process and returns without waiting for it, so the button is
            // disabled only briefly.
            Runtime.getRuntime().exec (cmd);
        }
        catch (Exception e)
        {
            LOG.error("BannerAdvertsPanel: can't start a browser ", e);
        }
    }
    /**
     * Draws image1 at pos1 and image2 at pos2, each 5 pixels from the top.
     */
    public void myPaintComponent(Graphics g)
    {
      super.paintComponent(g);
      if (image1 != null)
      {
          g.drawImage(image1, pos1,5, this);
      } 
      if (image2 != null)
      {
          g.drawImage(image2, pos2,5, this);
      }    
    }
}
