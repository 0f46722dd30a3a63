package utils.net;

import java.io.File;

import utils.log.Tracer;
import utils.ui.StatusReporter;

/**
 * Start an FTPpusher in a separate thread, so it does not block the application.
 *
 * @see FTPpusher
 */

public class FTPuploader extends Thread {
  private String path;
  private String server;
  private String dir;
  private String user;
  private String pass;
  
  public FTPuploader(String path, String server, String dir, String username, String password) {
    this.path= path;
    this.server= server;
    this.dir= dir;
    user= username;
    pass= password;
    
    // The thread starts from the constructor, so the upload begins as soon as the object exists.
    // Every field is assigned before start(), so run() sees all of them.
    start();
  }
  
  /**
   * Connect to a remote server via FTP, and upload a folder (non-recursively) of files.
   *
   */
  public void run() {
    FTPpusher pusher= new FTPpusher(server, user, pass);
    if (!pusher.connect()) { Tracer.trace("FTPuploader could not connect to " + server); return; }
    if (!pusher.chdir(dir)) { Tracer.trace("FTPuploader could not chdir to " + dir); pusher.close(); return; }
    if (!pusher.passiveMode()) { Tracer.trace("FTPuploader could not set passive mode"); pusher.close(); return; }
    if (!pusher.binaryMode()) { Tracer.trace("FTPuploader could not set BINARY mode"); pusher.close(); return; }

    File fd= new File(path);
    File[] list= null;
    list= fd.listFiles();
    // listFiles gives null when the path is not a readable directory. That path, like an empty
    // folder, sends nothing, and the run then only reports done.
    if (list == null) { Tracer.trace("FTPuploader could not list " + path); list= new File[0]; }
    
    String remote;
    String local;
    for (int i= 0; i < list.length; i++) {
      remote= list[i].getName();
      local= list[i].getAbsolutePath();
      
      // reconnect if the connection was lost
      
      if (!pusher.isConnected()) {
        Tracer.trace("FTPuploader not connected");
        // If reconnecting fails, the remaining files are skipped and the done status is never
        // reported.
        if (!pusher.connect()) { Tracer.trace("FTPuploader could not connect to " + server); return; }
      }

      StatusReporter.reportStatus("Upload " + local + " to " + server);
      // A failed put is only traced and the loop moves on. The remote name is the bare file name,
      // so each file lands directly in dir.
      if (!pusher.put(local, remote)) Tracer.trace("failed to send " + local + " to " + server);
    }
    
    pusher.close();
    StatusReporter.reportStatus("Done uploading files to " + server);
  }

}
