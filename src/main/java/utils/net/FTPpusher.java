package utils.net;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPReply;

import utils.log.Tracer;

/**Class: FTPpusher
 * Access: Public
 *
 * Provide methods to open, close, and control FTP file transfers.
 *
 * NOTE: this version uses Apache commons net high-level API FTPClient
 * */

public class FTPpusher
{
   private String server;

   private String user;

   private String passwd;

   // the directory to set on connection
   private String dir=null;

   private FTPClient client=null;

   /**
    * Constructor
    */
   public FTPpusher(String server, String user, String password)
   {
      this.server = server;
      this.user = user;
      this.passwd = password;
      client = new FTPClient();
   }

   /**
    * Constructor with the directory to set on connection
    */
   public FTPpusher(String server, String user, String password, String dir)
   {
      this.server = server;
      this.user = user;
      this.passwd = password;
      this.dir = dir;
      client = new FTPClient();
   }

   public boolean connect()
   {
      try {
         client.connect(server);
         Tracer.trace(Tracer.DEBUG,"Connected to " + server + ".");
         Tracer.trace(Tracer.DEBUG,client.getReplyString());

         // After connection attempt, you should check the reply code to verify success.
         int reply = client.getReplyCode();

         if(!FTPReply.isPositiveCompletion(reply)) {
            client.disconnect();
            Tracer.trace("FTP server refused connection.");
            return false;
         }
         if (!client.login(user, passwd)) {
            Tracer.trace("FTP login failed to "+server);
            client.disconnect();
            return false;
         }
         if (dir!=null)
            return chdir(dir);
      }
      catch(IOException e) {
         if(client.isConnected()){
            try{
               client.disconnect();
            } catch (IOException f) {
               // do nothing
            }
         }
         Tracer.trace("Could not connect to server. "+e.toString());
         return false;
      }
      return true;
   }

   public void disconnect()
   {
      try {
         client.disconnect();
      } catch (IOException f) {
         // do nothing
      }
   }

   /**
    *
    * @param dir use a forward slash to separate directory names in the path
    * @return true on success, else false
    */
   public boolean chdir(String dir)
   {
      if (client==null) return false;

      try {
         if (!client.changeWorkingDirectory(dir))
            return false;
         this.dir=client.printWorkingDirectory();
         return true;
      } catch (FTPConnectionClosedException ex) {
         disconnect();
      } catch (IOException e) {
         return false;
      }
      return false;
   }

   /**
    * Enable passive mode
    * @return true on success, else false
    */
   public boolean passiveMode()
   {
      if (client==null) return false;
      client.enterLocalPassiveMode();
      return true;
   }

   /**
    * Set binary file transfer mode
    * @return true on success, else false
    */
   public boolean binaryMode()
   {
      if (client==null) return false;
      try {
         return client.setFileType(FTP.BINARY_FILE_TYPE);
      } catch (FTPConnectionClosedException ex) {
         disconnect();
      } catch (IOException e) {
         return false;
      }
      return false;
   }

   /**
    * Set text file transfer mode
    * @return true on success, else false
    */
   public boolean textMode()
   {
      if (client==null) return false;
      try {
         return client.setFileType(FTP.ASCII_FILE_TYPE);
      } catch (FTPConnectionClosedException ex) {
         disconnect();
      } catch (IOException e) {
         return false;
      }
      return false;
   }

   public boolean isConnected() {
      if (client==null) return false;
      else return client.isConnected();
   }

   public void close()
   {
      try {
         if (client!=null) {
            client.logout();
            disconnect();
         }
      } catch (IOException e) {
         // the session may be gone already; the socket is closed all the same
         disconnect();
      }
   }

   public boolean put(String filename)
   {
      return put(filename,filename);
   }

   /**
    * Put a file onto the current directory of the FTP server
    * @param local the local file to get
    * @param remote the remote file to put
    * @return true or false depending on success
    */
   public boolean put(String local, String remote)
   {
      if (client==null) return false;

      boolean res;
      FileInputStream fin;
      try {
         fin=new FileInputStream(local);
      } catch (SecurityException ex) {
         Tracer.trace("Could not open file "+local);
         return false;
      } catch (FileNotFoundException ex) {
         Tracer.trace("File could not be opened "+local);
         return false;
      }

      try {
         res = client.storeFile(remote,fin);
         fin.close();
         return res;
      }
      catch (FTPConnectionClosedException ex) {
         disconnect();
         if (!connect())
            return false;
         try {
            if (dir!=null) {
               if (!chdir(dir)) return false;
            }
            // the whole file is sent again, from its start
            fin.close();
            fin=new FileInputStream(local);
            res = client.storeFile(remote,fin);
            fin.close();
            return res;
         } catch (FTPConnectionClosedException ex2) {
            disconnect();
         } catch (IOException e) {
            return false;
         }

      } catch (IOException ex) {
         return false;
      } finally {
         try { fin.close(); } catch (IOException e) { }
      }
      return false;
   }

   /**
    * Get a file from the current directory of the FTP server
    * @param local the local file to get
    * @param remote the remote file to put
    * @return true or false depending on success
    */
   public boolean get(String local, String remote)
   {
      if (client==null) return false;

      boolean res;
      FileOutputStream fout;
      try {
         fout=new FileOutputStream(local);
      } catch (SecurityException ex) {
          Tracer.trace("Could not create/write file "+local);
          return false;
      } catch (FileNotFoundException ex) {
         Tracer.trace("Could not create/write file "+local);
         return false;
      }

      try {
         res = client.retrieveFile(remote,fout);
         fout.close();
         return res;
      }
      catch (FTPConnectionClosedException ex) {
         disconnect();
         if (!connect())
            return false;
         try {
            if (dir!=null) {
               if (!chdir(dir)) return false;
            }
            // the partly written file is started again
            fout.close();
            fout=new FileOutputStream(local);
            res = client.retrieveFile(remote,fout);
            fout.close();
            return res;
         } catch (FTPConnectionClosedException ex2) {
            disconnect();
         } catch (IOException e) {
            return false;
         }
      } catch (IOException ex) {
         return false;
      } finally {
         try { fout.close(); } catch (IOException e) { }
      }
      return false;
   }

   public boolean get(String filename)
   {
      return get(filename,filename);
   }
}
