/*
 * Sends form fields and file attachments to one URL as an HTTP POST through Apache Commons
 * HttpClient. Callers add data with addFormData and addFile, may set a referrer, a shared client
 * or preemptive proxy authentication, and then call post. post sends a plain form when no files
 * were added and a multipart body otherwise. A 200 reply hands back the body stream, and any other
 * status releases the connection and throws IOException. The two lists are never cleared, so a
 * second post resends everything added so far.
 */
package utils.net;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpMethodParams;

import utils.log.Tracer;

/**
 * Sender of HTTP POST requests.
 * <p>
 * This class is used to send requests to scripts over HTTP.
 * The style of request can be as a simple form post, delimited with ampersands,
 * or a multi-part form, in which the parameters and files are sent as separate parts.
 *
 * Both of these should have the same result as clicking on a submit button in an HTML form.
 * <br>
 *
 * Use the stream this returns to read the contents of the reply.
 *
 */

public class MultiContentSender {

  private URL mURL;
  private String url;
  /**
   * Holds NameValuePair entries of part name and file path; the path is checked in addFile and
   * opened again only when the multipart body is built.
   */
  private List mFileList;
  private List mFormList;
  private String referrer= null;
  private HttpClient client= null;
  private boolean preemptiveProxy= false;
  
  /**
   * Only null is rejected here; the string is kept as given and first used when post builds the
   * request.
   */
  public MultiContentSender(String url) throws  MalformedURLException {
    if (url == null) throw new IllegalArgumentException("invalid URL");
    this.url= url;
    
    mFileList= new LinkedList();
    mFormList= new LinkedList();    
  }

  public void setReferrer(String arg) {
    referrer= arg;
  }
  
  public void setClient(HttpClient client) {
    this.client= client;
  }
  
  public void setPreemptiveProxy(boolean val) {
    preemptiveProxy= val;
  }
  
  public void addFormData(String name, String value) throws IllegalArgumentException {
    if (name == null || value == null) throw new IllegalArgumentException("null form data");
    
    NameValuePair pair= new NameValuePair(name, value);
    mFormList.add(pair);
    Tracer.trace(Tracer.DEBUG, url + " add var " + name + " = " + value);
  }
  
  private String getMimeType(String filename) {
    String tpath= filename.toLowerCase();
    if (tpath.endsWith(".gif")) return "image/gif";
    if (tpath.endsWith(".jpg")) return "image/jpeg";
    if (tpath.endsWith(".jpeg")) return "image/jpeg";
    return "text/plain";
  }
  
  /**
   * The file must exist, be a regular file and be readable at this point, but it is read only
   * later, when post builds its part.
   */
  public void addFile(String name, String filePath) throws IllegalArgumentException {
    if (name == null || filePath == null) throw new IllegalArgumentException("null file data");
    File file= new File(filePath);
    if (file.exists() == false ||
        file.isFile() == false ||
        file.canRead() == false) throw new IllegalArgumentException("invalid file path");
    
    NameValuePair pair= new NameValuePair(name, filePath);
    mFileList.add(pair);
  }
  
  /**
   * With both lists empty nothing is sent. A client made here gets a 5 second connection-manager
   * timeout and compatibility cookie handling, and stays in the field so later posts reuse it.
   */
  public InputStream post() throws IOException {
    if (mFileList.isEmpty() == true && mFormList.isEmpty() == true) throw new IOException("Parameters are null");
    
    if (client == null) {
      HttpClientParams params= new HttpClientParams();
      params.setConnectionManagerTimeout(5000); // milliseconds
      params.setCookiePolicy("compatibility");
      client= new HttpClient(params);
    }
    
    // Any added file switches the whole request to multipart, with form fields sent as string
    // parts beside the files.
    if (mFileList.isEmpty() == true) {
      return writeSinglePart();
    } else {
      return writeMultiPart();
    }
    
  }
  
  private InputStream writeSinglePart() throws IOException {
    NameValuePair pair= null;
    Iterator iter= null;
    PostMethod method= new PostMethod(url);
    if (referrer != null) method.addRequestHeader("Referer", referrer);
    if (this.preemptiveProxy) method.getProxyAuthState().setPreemptive();
    
    iter= mFormList.iterator();
    while (iter.hasNext() == true) {
      pair= (NameValuePair)iter.next();
      method.addParameter(pair.getName(), pair.getValue());
    }
    
    // On success the connection is not released here, because the returned stream still reads from
    // it.
    int status= client.executeMethod(method);
    if (status == HttpStatus.SC_OK) {
      InputStream stream= method.getResponseBodyAsStream();
      return stream;
    } else {
      method.releaseConnection();
      throw new IOException("Post failed, response=" + HttpStatus.getStatusText(status));
    }    
  }
  
  private InputStream writeMultiPart() throws IOException {
    NameValuePair pair= null;
    Iterator iter= null;
    Vector v= new Vector();
    PostMethod method= new PostMethod(url);
    if (referrer != null) method.addRequestHeader("Referer", referrer);
    if (this.preemptiveProxy) method.getProxyAuthState().setPreemptive();
    
    // The array is sized to the exact part count, so toArray fills it in order: all form fields
    // first, then all files.
    int numparts= mFormList.size() + mFileList.size();
    
    iter= mFormList.iterator();
    while (iter.hasNext() == true) {
      pair= (NameValuePair)iter.next();
      v.add(new StringPart(pair.getName(), pair.getValue()));
    }
    
    iter= mFileList.iterator();
    while (iter.hasNext() == true) {
      pair= (NameValuePair)iter.next();
      File f= new File(pair.getValue());
      v.add(new FilePart(pair.getName(), f));
    }

    HttpMethodParams params= method.getParams();
    Part[] parts= new Part[numparts];
    v.toArray(parts);
    method.setRequestEntity(
      new MultipartRequestEntity(parts, params)
    );

    int status= client.executeMethod(method);
    if (status == HttpStatus.SC_OK) {
      InputStream stream= method.getResponseBodyAsStream();
      return stream;
    } else {
      method.releaseConnection();
      throw new IOException("Post failed, response=" + HttpStatus.getStatusText(status));
    }    
  }

  
}
