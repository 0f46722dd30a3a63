package utils.net;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import utils.log.Tracer;

/**
 * Various utility functions for handling net requests.
 *
 */

public class Utils {
  
  /**
   * Load a file from a network URL, and save to disk.
   *
   * @param filename the filename to store the download into
   * @param url the URL to load from
   * @return <code>true</code> on success, <code>false</code> otherwise
   */
  public static boolean loadFromNetwork(String filename, String url) {
    URLConnection conn= null;
    byte[] ba;
    int n;
    InputStream inp= null;
    FileOutputStream out= null;
    
    try {
    
      URL hp= new URL(url);
    
      conn= hp.openConnection();
      inp= conn.getInputStream();
      out= new FileOutputStream(filename);
      ba= new byte[4096];
      // Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
      while ((n= inp.read(ba, 0, ba.length)) > 0) {
        out.write(ba, 0, n);
      }
    
      out.flush();
      out.close();
      inp.close();
      
      return true;
    } catch (java.lang.SecurityException se) {
      Tracer.trace("Utils:loadFromNetwork can't create file " + filename);
      Tracer.trace(se);
    } catch (java.io.IOException ioe) {
      Tracer.trace("Utils:loadFromNetwork error writing to " + filename);
      Tracer.trace(ioe);
    } catch (Exception e) {
      // Every failure is traced and ends in false. Nothing is thrown to the caller.
      Tracer.trace("Utils:loadFromNetwork caught Exception " + e.getMessage());
    } finally {
      try { if (out != null) out.close(); } catch (IOException e) { }
      try { if (inp != null) inp.close(); } catch (IOException e) { }
    }

    return false;
  }
  
  /**
   * Extract the host name from a URL.
   *
   * @param url the URL, e.g. http://www.sample.example/index.html
   * @return the host, up until the first forward slash
   */
  public static String resolveHostFromURL(String url) {
    String myhost;
    
    if (url.toLowerCase().startsWith("http://")) {
      myhost= new String(url.substring(7));
    } else if (url.toLowerCase().startsWith("https://")) {
      myhost= new String(url.substring(8));
    } else {
      myhost= new String(url);
    }
    if (myhost.indexOf('/')> 0) {
      myhost= myhost.substring(0,myhost.indexOf('/'));
    }
    
    return myhost;
  }
  
}
