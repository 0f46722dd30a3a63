/*
 * Keeps a per-website table of log file names, each mapped to its timestamp text, saves it as
 * filelist.xml under data/logfiles/<website>, and fetches new entries from a CGI endpoint. The
 * constructor loads the saved list. refresh asks the server for its list, adds names that pass the
 * name filter and age cutoff, downloads newly added files into the same folder, and saves if the
 * table grew. Callers then walk the names, read each file with openLogFile and move finished ones
 * with archive. flushOldLogs drops and deletes entries at or before oldestLog. Each file opened,
 * downloaded, deleted or moved is first resolved through fileInDir.
 */
package utils.log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import utils.html.HTMLExtractor;
import utils.net.CGIcommand;
import utils.types.DataExtractor;

public class LogFileList {
	String url;
	String website; // CGI dirname
	/**
	 * addFilename accepts only names containing this text; null or empty accepts every name.
	 */
	String filter = "access";
	String username = "";
	String password = "";
	/**
	 * Zero means no age cutoff; otherwise entries whose timestamp is at or before this value are
	 * skipped, left out of saves and removed by flushOldLogs.
	 */
	long oldestLog = 0L;
	boolean tracing = true;
	/**
	 * Values are the timestamp text exactly as received; both add paths parse it as a long before
	 * adding, so save and flushOldLogs can parse every value again.
	 */
	private HashMap<String , String> table = new HashMap<String , String>();
	String sep = System.getProperty("file.separator");

	/**
	 * The saved list is loaded here, before any setter can run, so loading uses the default filter
	 * "access" and no age cutoff; setters only affect later refresh, save and flushOldLogs calls.
	 */
	public LogFileList(String website, String url) {
		this.website = website;
		this.url = url;
		loadList();
	}
	public void setFilter(String filter) {
		this.filter = filter;
	}
	public void setOldestLog(long timestamp) {
		oldestLog = timestamp;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * Returns the relative path data/logfiles/<website>, creating the folders on first use; the
	 * path is resolved against the working directory.
	 */
	private String makeDirPath() {
		String dirname = "data" + sep + "logfiles" + sep + website ;
		File fd = new File(dirname);
		if (!fd.isDirectory()) {
			// if it's not there, create the folder
			fd.mkdirs();
		}
		return dirname;
	}
	private String makeArchivePath() {
		String dirname = "data" + sep + "logfiles" + sep + "archives" + sep + website ;
		File fd = new File(dirname);
		if (!fd.isDirectory()) {
			// if it's not there, create the folder
			fd.mkdirs();
		}
		return dirname;
	}
	/**
	 * Both paths are made canonical, and the file is accepted only if its path starts with the
	 * folder path plus a separator. For example, with folder data/logfiles/site, the name
	 * "../other/f" resolves to data/logfiles/other/f and is rejected; "." resolves to the folder
	 * itself and is rejected too. Rejection, including a failed canonicalization, traces an error
	 * and returns null.
	 */
	private File fileInDir(String dirname, String filename) {
		try {
			File dir = new File(dirname).getCanonicalFile();
			File f = new File(dir, filename).getCanonicalFile();
			if (f.getPath().startsWith(dir.getPath() + File.separator)) {
				return f;
			}
		}
		catch(IOException e) {
		}
		Tracer.trace(Tracer.ERROR, "LogFileList: invalid file name " + filename);
		return null;
	}
	/**
	 * Joins the query from the fields as they stand; downloadLogFile passes "get&filename=..." so
	 * the command also carries a second parameter.
	 */
	private String makeUrl(String command) {
		return url + "?username=" + username + "&password=" + password+
		"&command="+command;
	}

	/**
	 * A missing filelist.xml leaves the table empty. Each child goes through loadLogFile without
	 * downloading, so the filter and age cutoff also apply to what was saved.
	 */
	private void loadList() {
		String path = makeDirPath() + sep + "filelist.xml";
		Tracer.trace(Tracer.DEBUG, "LogFileList: load list from " + path);
		SAXBuilder builder = new SAXBuilder();
		try {
			File f=new File(path);
			if (f==null || !f.exists()) {
				return;
			}
			Document doc = builder.build(f);
			Element root = doc.getRootElement();
			List<Element> children = root.getChildren();
			Iterator<Element> iterator = children.iterator();
			while(iterator.hasNext()) {
				Element child = iterator.next();
				loadLogFile (child, false);
			}
		}
		catch(JDOMException e) {
			Tracer.trace(path+" is not well-formed.");
			Tracer.trace(e.getMessage());
		}
		catch(IOException e) {
			Tracer.trace("Error reading from " + path);
			Tracer.trace(e.getMessage());
		}
	}
	/**
	 * A missing filename or timestamp child leaves an empty string; an empty or non-numeric
	 * timestamp fails parseLong and the element is dropped without a trace. A download happens
	 * only when addFilename actually added the name, so files already in the table are not fetched
	 * again.
	 */
	private void loadLogFile(Element el, boolean download) {
		String s = "";
		String d = "";
		Element e;
		if ((e=el.getChild("filename"))!=null) {
			s = e.getText();
		}
		Tracer.trace(Tracer.DEBUG, "LogFileList: file element " + s);
		if ((e=el.getChild("timestamp"))!=null) {
			d = e.getText();
		}
		try {
			long timestamp = Long.parseLong(d);
			if (oldestLog!=0 && timestamp<=oldestLog) {
				Tracer.trace(Tracer.DEBUG, "LogFileList: file is too old " + s);
				Tracer.trace(Tracer.DEBUG, ""+oldestLog+"  "+timestamp);
				// don't add old files
			}
			else if (addFilename(s,d) && download) {
				downloadLogFile(s);
			}
		}
		catch(NumberFormatException ex) {
		}
	}
	/**
	 * Returns true only when the name was new and passed the filter. For example, with filter
	 * "access", "access_log.gz" is added but "error_log" is not, and a second "access_log.gz"
	 * returns false.
	 */
	private boolean addFilename(String file, String timestamp) {
		String s = table.get(file);
		if (s!=null) {
			return false;
		}
		if (filter!=null && filter.length()>0 && file.indexOf(filter)<0) {
			return false;
		}
		Tracer.trace(Tracer.DEBUG, "LogFileList: add file " + file);
		table.put(file, timestamp);
		return true;
	}
	public void refresh() {
		int oldsize = table.size();
		DataExtractor res;
		CGIcommand cg = new CGIcommand(username, password, tracing);
		// The reply format is chosen from its first line, which readLine consumes, so the XML
		// parser below sees only what follows that line.
		BufferedReader result = cg.readerCommand(url, "list");
		if (result==null) {
			return;
		}
		String fl;
		try {
			fl = result.readLine();
		}
		catch(IOException e) {
			fl = null;
		}
		if (fl==null) {
			try { result.close(); } catch(IOException e) { }
			return;
		}
		res = null;
		// Only the XML reply downloads new files; names taken from the HTML table branch are
		// recorded but not fetched.
		if (fl.startsWith("<?xml")) {
			SAXBuilder builder = new SAXBuilder();
			// the list comes from the server, so external entities are not resolved
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			try {
				Document doc = builder.build(result);
				Element root = doc.getRootElement();
				List<Element> children = root.getChildren();
				Iterator<Element> iterator = children.iterator();
				while(iterator.hasNext()) {
					Element child = iterator.next();
					loadLogFile (child, true);
				}
			}
			catch(JDOMException e) {
				Tracer.trace("Output getting list of log files is not well-formed.");
				Tracer.trace(e.getMessage());
			}
			catch(IOException e) {
				Tracer.trace("Error reading from " + url);
				Tracer.trace(e.getMessage());
			}
		}
		else {
			res = new HTMLExtractor(result);
			while(res.next()) {
				String filename = res.getString(1);
				String date = res.getString (2);
				long timestamp = Long.parseLong(date);
				if (oldestLog == 0 || timestamp > oldestLog) {
					addFilename(filename, date);
				}
			}
		}
		try { result.close(); } catch(IOException e) { }
		// Entries are only added here, so a larger table means something new needs saving.
		if (table.size()>oldsize) {
			save();
		}
	}
	private Element makeElement(String file, String date) {
		Element ep = new Element("Logfile");
		ep.addContent(new Element("filename").setText(file));
		ep.addContent(new Element("timestamp").setText(date));
		return ep;
	}
	/**
	 * Overwrites filelist.xml with the entries newer than oldestLog; older entries stay in the
	 * table in memory but are not written.
	 */
	public void save() {
		String path = makeDirPath() + sep + "filelist.xml";
		File f = new File(path);
		Element root = new Element("LogFileList");
		Set<String> set = table.keySet();
		Iterator<String> it = set.iterator();
		while(it.hasNext()) {
			String file = it.next();
			String date = table.get(file);
			Element e = makeElement(file, date);
			long timestamp = Long.parseLong(date);
			if (oldestLog == 0 || timestamp > oldestLog) {
				root.addContent(e);
			}
		}
		Document doc = new Document(root);
		try {
			BufferedOutputStream out =
				new BufferedOutputStream(new FileOutputStream(f));
			XMLOutputter serializer = new XMLOutputter(Format.getPrettyFormat());
			serializer.output(doc, out);
			out.close();
		}
		catch(IOException e) {
			Tracer.trace(e);
		}
	}

	/**
	 * Copies the response into the website folder in 4096-byte chunks. If writing fails after the
	 * output file was opened, that file is closed and deleted.
	 */
	private void downloadLogFile(String filename) {
		URLConnection conn = null;
		String fullurl = makeUrl("get&filename="+filename);
		String dirname = makeDirPath();
		File target = null;
		InputStream inp = null;
		FileOutputStream out = null;
		try {
			target = fileInDir(dirname, filename);
			if (target == null) {
				return;
			}
			URL hp = new URL(fullurl);

			conn = hp.openConnection();
			inp = conn.getInputStream();
			out = new FileOutputStream(target);
			// load the file
			byte [] ba = new byte[4096];
			int n;
			Tracer.trace(Tracer.DEBUG4, "read loop "+ filename);
			while ((n=inp.read(ba, 0, ba.length))>0) {
				out.write(ba,0,n);
			}
			out.close();
			inp.close();
			return;
		}
		catch(SecurityException ex) {
			Tracer.trace(Tracer.ERROR,"can't create file " + filename);
		}
		catch(IOException ex) {
			Tracer.trace(Tracer.ERROR,"error writing to " + filename);
			// a partly written file is not kept
			try { if (out != null) { out.close(); target.delete(); } } catch(IOException e) { }
		}
		catch(Exception e) {
			Tracer.trace(Tracer.ERROR, "caught Exception " + e.getMessage());
		}
		finally {
			try { if (inp != null) inp.close(); } catch(IOException e) { }
		}
	}
	private void removeLogFile(String filename) {
		File fd = fileInDir(makeDirPath(), filename);
		if (fd == null) {
			return;
		}
		fd.delete();
	}
	/**
	 * The file moves to data/logfiles/archives/<website>; its entry stays in the table and in
	 * filelist.xml.
	 */
	public void archive(String filename) {
		// moves the specified log file to the archive folder
		File fd = fileInDir(makeDirPath(), filename);
		File newfd = fileInDir(makeArchivePath(), filename);
		if (fd == null || newfd == null) {
			return;
		}
		fd.renameTo(newfd);
	}
	/**
	 * archive does not modify the table, so walking its key set here is not disturbed.
	 */
	public void archiveAll() {
		Iterator<String> it = iterator();
		while (it.hasNext()) {
			String file = it.next();
			archive(file);
		}
	}
	/**
	 * Builds a replacement map instead of removing during iteration. With oldestLog 1000, an entry
	 * stamped 1000 is deleted from disk and dropped, while 1001 is kept; the result is then saved.
	 */
	public void flushOldLogs() {
		if (oldestLog==0) {
			return;
		}
		Set<String> set = table.keySet();
		Iterator<String> it = set.iterator();
		HashMap<String,String> newtable = new HashMap<String,String>();
		while(it.hasNext()) {
			String file = it.next();
			String date = table.get(file);
			long timestamp = Long.parseLong(date);
			if (timestamp > oldestLog) {
				newtable.put(file, date);
			} else {
				removeLogFile(file);
			}
		}
		table = newtable;
		save();
	}
	/**
	 * Iterates the live key set of the current map; flushOldLogs swaps in a new map, so an
	 * iterator taken earlier keeps walking the old one.
	 */
	public Iterator<String> iterator() {
		Set<String> set = table.keySet();
		return set.iterator();
	}
	public int size() {
		return table.size();
	}
	/**
	 * Names ending in .gz or .zip are read through a gzip decoder; others are read as text with
	 * the platform charset. Returns null for a rejected name or any failure to open.
	 */
	public BufferedReader openLogFile(String filename) {
		String path = makeDirPath() + sep + filename;
		File fd = fileInDir(makeDirPath(), filename);
		Tracer.trace(Tracer.DEBUG, "LogFileList: open log file " + filename);
		if (fd == null) {
			return null;
		}
		try {
			if (path.endsWith(".gz") || path.endsWith(".zip")) {
				return new BufferedReader(
								new InputStreamReader(
									new GZIPInputStream(
										new FileInputStream(fd)
									)
								)
							);
			}
			else {
				return new BufferedReader(new FileReader(fd));
			}
		}
		catch(Exception e) {
			Tracer.trace(Tracer.ERROR, "caught Exception " + e.getMessage());
			return null;
		}
	}
}
