/*
 * Keeps a table of log-line field descriptions, each with display text, a type code and a
 * position, persisted as XML in the file given to the constructor. The constructor loads that
 * file, and every public change rewrites the whole file from the table. Entries are keyed by
 * position text, and lookups turn the int position into decimal text.
 */
package utils.log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class LogFileDescription {

	/**
	 * A later entry with the same key replaces the earlier one.
	 */
	private HashMap<String,LogFileFieldDescription> table = new HashMap<String,LogFileFieldDescription>();
	String filename;
	
	/**
	 * Format choices for addStandardFormat; CUSTOM_FORMAT adds no fields.
	 */
	public static final int APACHE_COMBINED = 0;
	public static final int APACHE_COMMON = 1;
	public static final int CUSTOM_FORMAT = 2;
	
	/**
	 * Type codes stored per field; getFieldType returns -1, outside this range, for an unknown
	 * position.
	 */
	public static final int IGNORED = 0;
	public static final int REMOTE_HOST = 1;
	public static final int REMOTE_LOGNAME = 2;
	public static final int REMOTE_USER = 3;
	public static final int TIME = 4;
	public static final int REQUEST_LINE1 = 5;
	public static final int STATUS = 6;
	public static final int BYTES_SENT = 7;
	public static final int REFERRER = 8;
	public static final int USER_AGENT = 9;
	public static final int FILENAME = 10;
	public static final int REQUEST_PROTOCOL = 11;
	public static final int REQUEST_METHOD = 12;
	public static final int QUERY_STRING = 13;
	public static final int REQUEST_URL_PATH = 14;
	public static final int SERVER_NAME = 15;
	public static final int REMOTE_IP = 16;
	
	
	public LogFileDescription(String filename) {
		this.filename = filename;
		loadDescription(filename);
	}
	
	class LogFileFieldDescription {
		LogFileFieldDescription(String d,int type, int pos) {
			description = d; this.type = type; position = pos;
		}
		String description;
		int type;
		int position;
	}
	
	/**
	 * A missing file leaves the table empty without error; parse and read failures are only
	 * traced. Every child of the root is read, whatever its element name.
	 */
	private void loadDescription (String filename) {
		SAXBuilder builder = new SAXBuilder();
		try {
			File f;
	        f = new File(filename);
		    if (f == null || !f.exists())
			    return;
			Document doc = builder.build(f);
			Element root = doc.getRootElement();
			List<Element> children = root.getChildren();
			Iterator<Element> iterator = children.iterator();
			while (iterator.hasNext()) {
				Element child = iterator.next();
				loadEntry(child);
			}
		} catch (JDOMException e) { 
		  Tracer.trace(filename + " is not well-formed."); 
		  Tracer.trace(e.getMessage()); 
		} catch (IOException e) { 
		  Tracer.trace("Error reading from " + filename); 
		  Tracer.trace(e.getMessage()); 
		}
	}
	
	/**
	 * Missing children give empty text. Position is parsed before type, so a bad position leaves
	 * both at 0, while a bad type alone leaves type 0 with the parsed position. The key is the raw
	 * position text, so a missing position gives key "" and pos 0.
	 */
	private void loadEntry(Element el) {
		String typestr = "";
		String desc = "";
		String position = "";
		int pos = 0;
		int type = 0;
		Element e;
		if ((e = el.getChild("description")) != null)
			desc = e.getText();
		if ((e = el.getChild("type")) != null)
			typestr = e.getText();
		if ((e = el.getChild("position")) != null)
			position = e.getText();
		try {
			pos = Integer.parseInt(position);
			type = Integer.parseInt(typestr);
		} catch (NumberFormatException ex) { }

		table.put(position,new LogFileFieldDescription(desc,type,pos));
		
	}


	/**
	 * Uses the same child names that loadEntry reads, so saved entries load back.
	 */
	private Element makeElement(LogFileFieldDescription l) {
		Element ep = new Element("LogFileFieldDescription");
		ep.addContent(new Element("description").setText(l.description));
		ep.addContent(new Element("type").setText(""+l.type));
		ep.addContent(new Element("position").setText(""+l.position));
		return (ep);
	}
	
	/**
	 * Overwrites the file with every entry in HashMap order, not sorted by position. I/O errors
	 * are traced and the stream closed; the table itself is unaffected.
	 */
	private void save() {
		File f = new File(filename);
		Element root = new Element("LogFileList");
		Collection<LogFileFieldDescription> c = table.values();
		Iterator<LogFileFieldDescription> it = c.iterator();
		while (it.hasNext()) {
			LogFileFieldDescription lffd = it.next();
			Element e = makeElement(lffd);
			root.addContent(e);
		}
		Document doc = new Document(root);
		BufferedOutputStream out = null;
		try {
		    out = new BufferedOutputStream(new FileOutputStream(f));
		    XMLOutputter serializer = new XMLOutputter(Format.getPrettyFormat()); 
	        serializer.output(doc, out); 
		    out.close();
		} catch (IOException e) {
			Tracer.trace(e);
			try { if (out != null) out.close(); } catch (IOException x) { }
		}
	}
	
	/**
	 * Replaces any entry at that position and saves at once.
	 */
	public void addFieldDescription(String description, int type, int position) {
		table.put(""+position,new LogFileFieldDescription(description,type,position));
		save();
	}

	/**
	 * Fills positions 0 to 6, the fields both standard formats share, replacing entries already
	 * there.
	 */
	private void addCombinedBasic() {
		table.put("0", new LogFileFieldDescription("Remote IP Address",REMOTE_IP,0));
		table.put("1", new LogFileFieldDescription("Remote logname",REMOTE_LOGNAME,1));
		table.put("2", new LogFileFieldDescription("Remote User",REMOTE_USER,2));
		table.put("3", new LogFileFieldDescription("Time",TIME,3));
		table.put("4", new LogFileFieldDescription("Request URI",REQUEST_LINE1,4));
		table.put("5", new LogFileFieldDescription("Status",STATUS,5));
		table.put("6", new LogFileFieldDescription("Bytes Sent",BYTES_SENT,6));
	}
	
	/**
	 * APACHE_COMBINED yields positions 0 to 8, APACHE_COMMON 0 to 6, and other values add nothing.
	 * Entries at other positions are kept, and the file is saved in every case.
	 */
	public void addStandardFormat(int format) {
		if (format == APACHE_COMBINED) {
			addCombinedBasic();
			table.put("7",new LogFileFieldDescription("Referrer",REFERRER,7));
			table.put("8",new LogFileFieldDescription("User Agent",USER_AGENT,8));
		} else if (format == APACHE_COMMON) {
			addCombinedBasic();
		}
		save();
	}

	public int size() {
		return table.size();
	}
    
    /**
     * Example: after addStandardFormat(APACHE_COMMON), getFieldType(5) returns STATUS (6) and
     * getFieldType(9) returns -1.
     */
    public int getFieldType (int position) {
    	LogFileFieldDescription lffd = table.get(""+position);
    	if (lffd == null)
    		return -1;
		else 
			return lffd.type;
    	
    }
	
	public String getFieldDescription (int position) {
		LogFileFieldDescription lffd = table.get(""+position);
		if (lffd == null)
			return null;
		else 
			return lffd.description;
	}
	/**
	 * Saves an empty list, erasing the file's entries.
	 */
	public void clear() {
		table = new HashMap<String,LogFileFieldDescription>();
		save();
		
	}
}
