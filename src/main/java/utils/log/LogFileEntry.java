/*
 * Plain mutable record whose public fields hold one access-log entry's values; next and previous
 * let entries be chained both ways. status starts at 200, requestTime at 0.
 */
package utils.log;

public class LogFileEntry {
	
  public String remoteIP = null;
  public String remoteLogname = null;
  public String username = null;
  public long requestTime = 0;
  public String reqLine1;
  public int status = 200;
  public int bytesSent;
  public String referrer;
  public String userAgent;
  public String requestMethod = null;
  public String queryString = null;
  public String serverName = null;
  public String filename = null;
  public String remoteHost = null;
  public String requestProtocol = null;
  public LogFileEntry next;
  public LogFileEntry previous;
}
