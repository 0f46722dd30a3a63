package utils.net;

import java.io.BufferedReader;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import utils.log.Tracer;
import utils.types.FieldValue;

/**
 * Manages sending CGI commands to a web server via an external CGI program
 */
public class CGIcommand
{
   // the user name
   private String user;

   // the password
   private String pwd;

   // the last error message
   private String errmsg="";

   // tracing to console
   boolean tracing=false;

   /**
    * Constructor
    * @param username the user name
    * @param password the password
    */
   public CGIcommand(String username, String password)
   {
      user=username;
      pwd=password;
   }

   /**
    * Constructor
    * @param username the user name
    * @param password the password
    * @param trace generate message trace
    */
   public CGIcommand(String username, String password, boolean trace)
   {
      user=username;
      pwd=password;
      tracing=trace;
   }

   /**
    * Get the last error message
    * @return the error message
    */
   public String error()
   {
      return errmsg;
   }

   /**
    * Sends a command and returns a BufferedReader to response.
    * The response is not filtered for lines of interest.
    * @param url Web Server URL to issue request
    * @param command command to use for CGI call.
    * @return the buffered reader for the output
    */
   public BufferedReader readerCommand (String url,String command)
   {
      return readerCommand(url,command,null,null);
   }

   /**
    * Sends a command and returns a BufferedReader to response. This sends two command
    * parameters, one for the command, and one for the attribute for the command.
    * The response is not filtered for lines of interest.
    * @param url Web Server URL to issue request
    * @param command command to use for CGI call.
    * @param argFld the second command  name field (optional)
    * @param argVal the second command field value (optional)
    * @return the buffered reader for the output
    */
   public BufferedReader readerCommand (String url,String command, String argFld, String argVal)
   {
      ArrayList<FieldValue> data=new ArrayList<FieldValue>();
      data.add(new FieldValue("command",command));
      data.add(new FieldValue("username",user));
      data.add(new FieldValue("password",pwd));
      if (argFld!=null && argVal!=null)
         data.add(new FieldValue(argFld,argVal));

      return doReaderCommand(url,data);
   }

   /**
    * Sends a command and returns a BufferedReader to response.
    * The response is not filtered for lines of interest.
    * @param url Web Server URL to issue request
    * @param command command to use for CGI call.
    * @param data the list of FieldValue for additional parameters
    * @return the BufferedReader for the output - the caller needs to close the reader
    */
   public BufferedReader readerCommand (String url, String command, ArrayList<FieldValue> data)
   {
      data.add(new FieldValue("command",command));
      data.add(new FieldValue("username",user));
      data.add(new FieldValue("password",pwd));
      return doReaderCommand(url,data);
   }

   private BufferedReader doReaderCommand(String url, ArrayList data)
   {
      try {
         CGIquery q=new CGIquery(tracing);
         q.execute(url,data);

         return q.getReader();
      }
      catch (MalformedURLException ex) {
         errmsg="Malformed submit URL";
         Tracer.trace("Malformed submit URL "+url);
         return null;
      }
      catch (ConnectException ex) {
         errmsg="Could not connect to URL";
         Tracer.trace("Could not connect to URL "+url);
         return null;
      }
      catch (Exception ex) {
         errmsg="Problem reading/writing data";
         Tracer.trace("Problem reading/writing data URL "+url);
         Tracer.trace(ex);
         return null;
      }
   }

   /**
    * Sends a command and returns the response in a list. The lines that fall between &lt;!-- begin ...&gt;
    * and &lt;!-- end ...&gt; are grouped into table rows.
    * @param url Web Server URL to issue request
    * @param command command to use for CGI call.
    * @return the list output of the command
    */
   public ArrayList sendCommand(String url, String command)
   {
      return sendCommand(url,command,null,null);
   }

   /**
    * Sends a command and returns the response in a list.
    * @param url Web Server URL to issue request
    * @param command command to use for CGI call.
    * @param argFld the second command  name field (optional)
    * @param argVal the second command field value (optional)
    * @return the list output of the command
    */
   public ArrayList sendCommand(String url, String command, String argFld, String argVal)
   {
      ArrayList<FieldValue> data=new ArrayList<FieldValue>();
      data.add(new FieldValue("command",command));
      data.add(new FieldValue("username",user));
      data.add(new FieldValue("password",pwd));
      if (argFld!=null && argVal!=null)
         data.add(new FieldValue(argFld,argVal));
      return doSendCommand(url,data);
   }

   /**
    * Sends a command and the response in an arraylist of string.
    * @param url Web Server URL to issue request
    * @param command command to use for CGI call.
    * @param data the list of FieldValue for additional parameters
    * @return the list output of the command
    */
   public ArrayList sendCommand(String url, String command, ArrayList<FieldValue> data)
   {
      data.add(new FieldValue("command",command));
      data.add(new FieldValue("username",user));
      data.add(new FieldValue("password",pwd));
      return doSendCommand(url,data);
   }

   /*
    * Returns the response from a command, with the lines between <!-- begin ...>
    * and <!-- end ...> grouped into rows, in an array list
    */
   private ArrayList doSendCommand(String url, ArrayList data)
   {
      try {
         CGIquery q=new CGIquery(tracing);
         q.execute(url,data);
         return q.getResults();
      } catch (MalformedURLException ex) {
         errmsg="Malformed submit URL";
         Tracer.trace("Malformed submit URL "+url);
         return null;
      }catch (ConnectException ex) {
         errmsg="Could not connect to URL";
         Tracer.trace("Could not connect to URL "+url);
         return null;
      }catch (Exception ex) {
         errmsg="Problem reading/writing data";
         Tracer.trace("Problem reading/writing data URL "+url);
         Tracer.trace(ex);
         return null;
      }
   }
}
