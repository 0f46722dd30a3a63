package utils.net;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import utils.log.Tracer;
import utils.ui.StatusReporter;

/**
 * Uploads files to a web server program that stores the upload in a given
 * directory on its machine
 */
public class CGIuploader extends Thread
{
   // directory containing files to upload
   String path;

   // url of upload program
   String url;

   // server directory to update
   String dir;

   // the user name
   String user;

   // the password
   String pass;

   // the request to send
   MultiContentSender request;

   public CGIuploader(String path, String url, String dir,
                      String username, String password)
   {
      this.path=path;
      this.url=url;
      this.dir=dir;

      user=username;
      pass=password;
      start();
   }

   private boolean sendFile(String local, String remote)
   {
      // define the multi-part data
      try {
         request=new MultiContentSender(url);
      } catch (MalformedURLException ex) {
         Tracer.trace("Malformed upload URL");
         return false;
      }

      request.addFormData("directory",dir);
      request.addFormData("user_name",user);
      request.addFormData("user_pass",pass);
      request.addFormData("action","upload");

      request.addFile("userfile",local);

      // send the request to the server
      try {
         request.post();
      } catch (IOException ex) {
         Tracer.trace("No output from upload");
         return false;
      }
      return true;
   }

   /**
    * Upload files in the path to the remote web host
    */
   public void run() {
      File fd=new File(path);
      File[] list=null;

      list=fd.listFiles();
      // listFiles gives null when the path is not a readable directory: nothing is sent, and
      // the end is reported as for an empty folder
      if (list == null) { Tracer.trace("CGIuploader could not list "+path); list=new File[0]; }
      for (int i=0;i<list.length;i++) {
         String local=list[i].getAbsolutePath();
         // get the file name in the directory
         String remote=list[i].getName();
         StatusReporter.reportStatus("Upload "+local+" to "+url);

         // send the file
         if (!sendFile(local,remote)) {
            Tracer.trace("failed to send "+local+" to "+url);
         }
      }
      StatusReporter.reportStatus("Done uploading files to "+url);
   }
}
