/*
 * Turns the files of a LogFileList into LogFileEntry records one line at a time, taking the field
 * order from a LogFileDescription. The constructor takes one iterator over the list's names and
 * opens the first file that opens. hasNext reads the next line into the shared field line; when a
 * file ends, it opens the next file and archives the finished one. next parses that stored line,
 * so callers must call hasNext before each next.
 */
package utils.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class LogFileParser {
	LogFileList lfl;
	LogFileDescription lfd;
	boolean debug = false;
	boolean addImages = false;

	//[18/Oct/2006:18:35:12 -0400]
	SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss Z", Locale.US);

	ArrayList fieldList = new ArrayList();
	/**
	 * Taken once from the list; names added to the list afterwards are not guaranteed to be seen.
	 */
	Iterator fileiter;
	/**
	 * Reader for the current file, or null once no remaining name could be opened.
	 */
	BufferedReader in;
	String current_file;

	public LogFileParser (LogFileList logfileList, LogFileDescription description) {
		lfl = logfileList;
		lfd = description;
		fileiter = lfl.iterator();
		openNextLogfile();
	}
	public LogFileParser (LogFileList logfileList, LogFileDescription description, boolean addImages) {
		lfl = logfileList;
		lfd = description;
		this.addImages = addImages;
		fileiter = lfl.iterator();
		openNextLogfile();
	}
	/**
	 * Compared against the last five characters of the request path, lowercased.
	 */
	private String [] imgExtns = { ".gif", ".jpg", ".jpeg", "png" };
	String line;
	private LogFileEntry processLine(String line) {
		LogFileEntry lfe = new LogFileEntry();
		if (debug) Tracer.trace("process line "+ line);
		for (int i=0; i<lfd.size(); i++) {
			String term = "";
			line = line.trim();
			switch (lfd.getFieldType(i)) {
				default:
					// space separated field
					int pos = line.indexOf(" ");
					// The last field of the line runs to its end.
					if (pos < 0) pos = line.length();
					// pos is zero only when the remaining line is empty, and then term stays "".
					if (pos > 0) {
						term = line.substring(0, pos);
						line = line.substring (Math.min(pos + 1, line.length()));
					}

					switch (lfd.getFieldType(i)) {
						case LogFileDescription.REMOTE_HOST:
							if (debug)
								Tracer.trace("get remote host "+ term);
							lfe.remoteHost = term;
							break;
						case LogFileDescription.REMOTE_LOGNAME:
							if (debug)
								Tracer.trace("get remote logname "+ term);
							lfe.remoteLogname = term;
							break;
						case LogFileDescription.REMOTE_USER:
							if (debug)
								Tracer.trace("get remote user "+ term);
							lfe.username = term;
							break;
						case LogFileDescription.STATUS:
							if (debug)
								Tracer.trace("get status "+ term);
							// A non-numeric value such as "-" leaves status at its default.
							try {
								lfe.status = Integer.parseInt(term);
							}
							catch(NumberFormatException ex) {
							}
							break;
						case LogFileDescription.BYTES_SENT:
							if (debug)
								Tracer.trace("get bytes sent "+ term);
							try {
								lfe.bytesSent = Integer.parseInt(term);
							}
							catch(NumberFormatException ex) {
							}
						break;
						case LogFileDescription.FILENAME:
							if (debug)
								Tracer.trace("get filename "+ term);
							lfe.filename = term;
							break;
						case LogFileDescription.REQUEST_PROTOCOL:
							if (debug)
								Tracer.trace("get req proto "+ term);
							lfe.requestProtocol = term;
							break;
						case LogFileDescription.REQUEST_METHOD:
							if (debug)
								Tracer.trace("get req method "+ term);
							lfe.requestMethod = term;
							break;
						case LogFileDescription.QUERY_STRING:
							if (debug)
								Tracer.trace("get query string "+ term);
							lfe.queryString = term;
							break;
						case LogFileDescription.SERVER_NAME:
							if (debug)
								Tracer.trace("get server name "+ term);
							lfe.serverName = term;
							break;
						case LogFileDescription.REMOTE_IP:
							if (debug)
								Tracer.trace("get remote ip "+ term);
							lfe.remoteIP = term;
							break;
					} // switch
					break;
				case LogFileDescription.TIME:
					// request time in brackets
					if (line.startsWith("[")) {
						pos = line.indexOf("]");
						if (pos > 0) {
							term = line.substring(1, pos);
							line = line.substring (pos + 1);
							if (debug)
								Tracer.trace("get time "+ term);
							try {
								Date d = df.parse(term);
								// Stored as seconds since the epoch: the parsed milliseconds are
								// divided by 1000.
								lfe.requestTime = d.getTime()/1000;
							}
							catch (java.text.ParseException ex) {
							}
						}
					}
					break;
				case LogFileDescription.REQUEST_LINE1:
				case LogFileDescription.REFERRER:
				case LogFileDescription.USER_AGENT:
					if (debug)
						Tracer.trace("get quoted string "+ line);
					// read the quoted string
					if (line.startsWith("\"")) {
						// term is the text between the opening quote and the next quote, and
						// parsing continues after the closing quote. Without a closing quote the
						// term stays empty.
						pos = line.indexOf('"', 1);
						if (pos > 0) {
							term = line.substring(1, pos);
							line = line.substring (pos + 1);
						}
					}
					if (debug) {
						Tracer.trace("get quoted string 2 "+ term);
						Tracer.trace("get quoted string 3 "+ line);
					}
					switch (lfd.getFieldType(i)) {
						case LogFileDescription.REQUEST_LINE1:
							if (debug)
								Tracer.trace("get reqLine1 "+ term);
							lfe.reqLine1 = term;
							break;
						case LogFileDescription.REFERRER:
							if (debug)
								Tracer.trace("get referrer "+ term);
							lfe.referrer = term;
							break;
						case LogFileDescription.USER_AGENT:
							if (debug)
								Tracer.trace("get user agent "+ term);
							lfe.userAgent = term;
							break;
					} // switch
					break;
			} // switch
		} // for each term
		// Without a FILENAME field, the request line supplies the method, path and protocol. For
		// example, "GET /index.html HTTP/1.1" gives GET, /index.html and HTTP/1.1. This overwrites
		// any method set by a separate field.
		if (lfe.filename == null && lfe.reqLine1!=null) {
			String [] els = lfe.reqLine1.split(" ");
			if (els.length>0) {
				lfe.requestMethod = els[0];
			}
			if (els.length>1) {
				lfe.filename = els[1];
				if (!addImages) {
					// we will cancel if the file is an image
					String lfname = lfe.filename;
					// For example, "/img/logo.GIF" becomes "o.GIF" and then "o.gif", which ends in
					// ".gif", so null is returned. Paths of five characters or fewer are compared
					// as they are, without lowercasing.
					if (lfname.length()>5) {
						lfname = lfname.substring(lfname.length()-5);
						lfname = lfname.toLowerCase();
					}
					for (int i=0; i<imgExtns.length; i++) {
						if (lfname.endsWith(imgExtns[i])) {
							return null;
						}
					}
				}
			}
			if (els.length>2) {
				lfe.requestProtocol = els[2];
			}
		}
		
		// Clearing debug after each line limits tracing to the next line processed once it is
		// turned on.
		debug = false;
		return lfe;
	}
	/**
	 * Passes over empty files by recursing once per file, so the depth grows with the number of
	 * empty files in a row.
	 */
	public boolean hasNext() {
		if (in==null) {
			return false;
		}
		if (readNextLine()) {
			return true;
		}
		// we reached the end of the file
		// so we will move it to the archive folder and open the next one
		String last_file = current_file;
		// readNextLine has already closed the finished file before it is archived. A file that
		// failed to read is left where it is.
		openNextLogfile();
		if (last_file != null) lfl.archive(last_file);
		if (in==null) {
			return false;
		}
		// an empty file is passed over for the next one
		return hasNext();
	}
	/**
	 * Stores the line read in the shared field. The reader is closed at end of file and on a read
	 * error; an error also clears current_file, so hasNext does not archive that file.
	 */
	private boolean readNextLine() {
		try {
			if ((line=in.readLine())!=null) {
				return true;
			}
			in.close();
		}
		catch(IOException ex) {
			Tracer.trace(Tracer.ERROR, "LogFileParser: error reading " + current_file + " " + ex);
			try { in.close(); } catch(IOException e) { }
			current_file = null;
		}
		return false;
	}

	/**
	 * Returns null before any line has been read and for filtered image requests; called twice
	 * without hasNext, it parses the same line again.
	 */
	public LogFileEntry next() {
		if (line==null) {
			return null;
		}
		return processLine(line);
	}

	/**
	 * Names that openLogFile cannot open are skipped and are never archived by this parser.
	 */
	private void openNextLogfile() {
		in = null;
		while (fileiter.hasNext()) {
			current_file = (String)fileiter.next();
			Tracer.trace(Tracer.DEBUG, "LogFileParser: parse " + current_file);
			in = lfl.openLogFile(current_file);
			if (in != null) {
				break;
			}
		}
	}
}
