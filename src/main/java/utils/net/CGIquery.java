package utils.net;

import java.awt.Component;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;

import utils.log.Tracer;
import utils.types.FieldValue;

public class CGIquery
{
   public boolean tracing=true;

   // method of sending CGI queries
   public static boolean g_UsePost=true;

   // the top level window to display busy cursor
   static Component g_TopLevelWindow=null;

   // save the query results return arraylist
   ArrayList<String> m_Results=new ArrayList<String> (200);

   // our host name
   private String  host=null;

   // the referer host
   private String  referer=null;

   // escape the URL if true
   private boolean escape=true;

   // use a POST method if true, else use a GET
   private boolean usePost;

   public static final int POST=1;
   public static final int GET=2;

   /**
    * Constructor sending a query to a url with data from the list.
    * Uses POST or GET depending on the global setting.
    * It does NOT escape the URL, so be aware of that if you want to escape it.
    * @param url the host name at which we execute the CGI enquiry
    * @param data the arraylist of FieldVal to send in the content
    * @throws MalformedURLException
    * @throws IOException
    */
   public CGIquery(String url, ArrayList data)
         throws MalformedURLException, IOException, ConnectException
   {
      usePost=g_UsePost;
      execute(url,data);
   }

   /**
    * Constructor sending a query to a url with data from the list.
    * Uses POST or GET depending on the global setting.
    * @param url the host name at which we execute the CGI enquiry
    * @param data the arraylist of FieldVal to send in the content
    * @param escape_url the escape flag
    * @throws MalformedURLException
    * @throws IOException
    */
   public CGIquery(String url, ArrayList data, boolean escape_url)
         throws MalformedURLException, IOException, ConnectException
   {
      usePost=g_UsePost;
      escape=escape_url;
      execute(url,data);
   }

   /**
    * Constructor sending a query to a url without data.
    * Uses POST or GET depending on the global setting.
    * It does NOT escape the URL, so be aware of that if you want to escape it.
    * @param url the host name at which we execute the CGI enquiry
    * @throws MalformedURLException
    * @throws IOException
    */
   public CGIquery(String url)
         throws MalformedURLException, IOException, ConnectException
   {
      usePost=g_UsePost;
      execute(url,null);
   }

   /**
    * Constructor sending a query to a url without data.
    * Uses POST or GET depending on the global setting.
    * @param url the host name at which we execute the CGI enquiry
    * @param escape_url the escape flag
    * @throws MalformedURLException
    * @throws IOException
    */
   public CGIquery(String url, boolean escape_url)
         throws MalformedURLException, IOException, ConnectException
   {
      usePost=g_UsePost;
      escape=escape_url;
      execute(url,null);
   }

   /**
    * Constructor, call execute() to execute the query
    * @param trace generate message trace
    * @throws MalformedURLException if the URL is malformed
    * @throws IOException if there is an IO error
    */
   public CGIquery(boolean trace)
         throws MalformedURLException, IOException, ConnectException
   {
      usePost=g_UsePost;
      tracing=trace;
   }

   /**
    * Constructor, call execute() to execute the query
    * @throws MalformedURLException if the URL is malformed
    * @throws IOException if there is an IO error
    */
   public CGIquery()
         throws MalformedURLException, IOException, ConnectException
   {
      usePost=g_UsePost;
   }

   /**
    * Set the method to use for sending queries to the CGI URL.
    * The default is POST.
    * @param method CGIquery.POST or CGIquery.GET
    */
   public void setMethod(int method)
   {
      if (method==POST)
        usePost=true;
      else
         usePost=false;
   }

   Cursor old_cursor=null;
   URLConnection conn=null;
   BufferedReader in=null;

   /**
    * Display a wait cursor
    */
   public void waitCursor()
   {
      if (g_TopLevelWindow!=null) {
         old_cursor=g_TopLevelWindow.getCursor();
         g_TopLevelWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
   }

   /**
    * Set the URL referer
    * @param arg the referrer URL
    */
   public void setReferer(String arg) { referer=arg; }

   /**
    * Restore the old cursor
    */
   public void restoreCursor()
   {
      if (g_TopLevelWindow!=null && old_cursor!=null)
         g_TopLevelWindow.setCursor(old_cursor);
   }

   /**
    * Use the url syntax to determine the host name
    * @param url the url string to resolve
    */
   private void resolveHostFromURL(String url)
   {
      String myhost;

      if (url.startsWith("http://"))
         myhost=new String(url.substring(7));
      else
         myhost=new String(url);
      if (myhost.indexOf('/')>0)
         host=myhost.substring(0,myhost.indexOf('/'));
   }

   /**
    * Execute the CGI command on the server host.
    * @param url the URL to enquire at
    * @param data the arraylist of FieldVal to send with the query
    */
   public void execute(String url, ArrayList data) throws
         MalformedURLException, IOException, ConnectException
   {
      String totalMsg;

      // our host is the host from which we query the data
      resolveHostFromURL(url);
      try {
         // format the message and manage adding & to separate multiple args
         totalMsg="";
         // send data (even if no args) and read data
         if (data!=null) {
            Iterator it=data.iterator();
            while (it.hasNext()) {
               FieldValue fv=(FieldValue)it.next();
               if (totalMsg.length()==0)
                  totalMsg=fv.getURLencodedValue();
               else
                  totalMsg+="&"+fv.getURLencodedValue();
            }
            if (!usePost) {
               // the query data may hold credentials, so only the base URL is traced
               if (tracing) Tracer.trace("CGIquery: "+url);
               if (totalMsg.length()>0) url+="?"+totalMsg;
            }
            else
               if (tracing) Tracer.trace("CGIquery: "+url);
         }
         else
            if (tracing) Tracer.trace("CGIquery: "+url);
         URL hp=new URL(url);
         conn=hp.openConnection();

         // Set up the initial connection
         // Connection has output with no caching and specifie properties for the connection
         conn.setRequestProperty("Accept",
               "text/*, image/jpeg, image/png, image/*, */*");
         conn.setRequestProperty("Accept-Charset","ISO-8859-1");
         // browser acceptance language
         conn.setRequestProperty("Accept-Language","en");
         // Browser user-agent (MSIE 6)
         conn.setRequestProperty("User-Agent",
               "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
         if (host!=null)
            conn.setRequestProperty("Host",host);
         if (referer!=null)
            conn.setRequestProperty("Referer",referer);

         if (usePost) {
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

            // connection needs output the message to send
            DataOutputStream stream=new DataOutputStream(conn.getOutputStream());
            // write a string to the server, with error trace
            try {
               stream.writeBytes(totalMsg);
            } catch (Exception e) {
               Tracer.trace("can't get output stream");
               throw e;
            }
            stream.close();
         }
         else {
            // no output for a GET, the message is in the URL
            conn.setDoOutput(false);
         }
      } catch (Exception e) {
         // traced, then passed on to the caller
         Tracer.trace(e.getMessage());
         throw e;
      }
   }

   private void readResults(URLConnection connection) throws Exception
   {
      if (getReader()==null) return;

      // Read results from host
      String inline;
      boolean  indata=false;
      // build a multiple line record
      String line="";

      try {
         while ((inline=in.readLine())!=null) {
            if (!indata)
               m_Results.add(inline);

            if (inline.indexOf("<!-- begin ")>=0) {
               indata=true;
               continue;
            }
            if (inline.indexOf("<!-- end ")>=0) {
               indata=false;
               m_Results.add(inline);
            }
            if (indata) {
               // the lines of a record are joined by newlines
               if (inline.indexOf("</tr>")>=0) {
                  m_Results.add(line.length()==0 ? inline : line+"\n"+inline);
                  line="";
               } else if (line.length()==0)
                  line=inline;
               else
                  line+="\n"+inline;
            }
         }
      } finally {
         in.close();
      }
   }

   /**
    * Get the results array.
    * For queries that return a results table, it is one line per row.
    * @return data table, with one row per element
    * @throws Exception if there is an IO error
    */
   public ArrayList getResults() throws Exception
   {
      readResults(conn);
      return m_Results;
   }

   /**
    * Get a buffered reader for the CGI file.
    * If unsuccessful, this returns a null reference.
    * @return the buffered reader for the CGI file
    * @throws Exception if there is an IO error
    */
   public BufferedReader getReader() throws Exception
   {
      if (conn==null) return null;

      InputStream inp=conn.getInputStream();
      in=new BufferedReader(new InputStreamReader(inp));
      // determine validity by attempting to read one line
      if (in.markSupported()) {
         in.mark(256);
         String s;
         if ((s=in.readLine())==null) {
            Tracer.trace("can't read line");
            in.close();
            return null;
         }
         if (s.length()==0) {
            Tracer.trace("empty line");
            in.close();
            return null;
         }
         in.reset();
      }
      return in;
   }

   /**
    * Set the top level window to manage the wait/restore cursor
    */
   public static void setTopLevelWindow(Component comp)
   {
      g_TopLevelWindow=comp;
   }
}
