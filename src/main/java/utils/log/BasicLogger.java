/*
 * Routes leveled messages to up to four sinks: a display component (or an in-memory queue while
 * none is set), standard output, a java.util.logging Logger named by the constructor argument, and
 * an optional appended file. A global threshold gates the one-argument methods, and a per-name
 * table, filled by setLevel(int,String) or readLevels, gates the named ones. Larger level numbers
 * are more verbose, so a message passes when the threshold is at least its level. File output
 * opens lazily on the first message when saving was requested.
 */
package utils.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.jdom.Attribute;
import org.jdom.Element;

public class BasicLogger implements ILogger {

	/**
	 * Per-name thresholds, read only by the two-argument logging methods and
	 * isLevelEnabled(int,String).
	 */
	private Hashtable<String,Integer> logLevels = new Hashtable<String, Integer>();
	/**
	 * Messages logged while no display component is set; they pile up until flushMessages replays
	 * them.
	 */
	private ArrayList<SavedMessage> queue = new ArrayList<SavedMessage>();
	protected LogComponent loggingComponent = null;
    private int  level = INFO;  //default info level
	private Logger logger;
	/**
	 * When true, the first logged message opens logs/process.log if no file is open yet.
	 */
	private boolean savelog = false;

    public BasicLogger(String classname) {
    	this(classname,null,false);
    }

    public BasicLogger(String classname, LogComponent panel) {
    	this(classname,panel,false);
    }

    public BasicLogger(String classname, LogComponent panel, boolean save) {
    	logger = Logger.getLogger(classname);
        loggingComponent = panel;
        savelog = save;
    }

    public int getLevel() {
        return level;
    }

    public  void setLevel(int level) {
        this.level = level;
    }

    public void setLevel(int level, String name) {
    	logLevels.put(name,new Integer(level));
    }

    /**
     * Example: a threshold of INFO (4) enables WARN (3) but not DEBUG (5).
     */
    public boolean isLevelEnabled(int level) {
        if (this.level >= level)
            return true;
        else
            return false;
    }

    public boolean isDebugEnabled() {
        if (level >= ILogger.DEBUG)
            return true;
        else
            return false;
    }

    /**
     * A name in the table uses its own threshold, even a stricter one than the global level; only
     * unknown names fall back to the global level.
     */
    public boolean isLevelEnabled(int level, String name) {
    	Integer i = logLevels.get(name);
    	if (i != null) {
    		if (i.intValue() >= level)
    			return true;
    		else
    			return false;
    	}
        else if (this.level >= level)
            return true;
        else
            return false;
    }

    /**
     * Display and file output are independent: a message is queued when no component exists, yet
     * still written to an open file. File lines carry only the date from a MEDIUM date format,
     * with no time of day.
     */
    private void logMessage(String msg, String attribute) {
    	if (loggingComponent != null)
    		loggingComponent.logMessage(msg,attribute); //Display on screen
    	else
    		queue.add(new SavedMessage(msg,attribute));
    	if (savelog && logF == null)
    		openLog("process.log");
    	if (logF != null) {
    		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
    		String datestr = df.format(new Date());
    		logF.println(datestr + " : " + msg);
    		logF.flush();
    	}
    }

    /**
     * Replays queued messages to the component in arrival order, then empties the queue; with no
     * component the queue is left as it is.
     */
    protected synchronized void flushMessages() {
    	if (loggingComponent == null) {
    		return;
    	}
    	Iterator<SavedMessage> it = queue.iterator();
    	while (it.hasNext()) {
    		SavedMessage msg = it.next();
    		loggingComponent.logMessage(msg.text,msg.mode);
    	}
    	queue.clear();
    }

	public boolean isDebugEnabled(String name) {
		return isLevelEnabled(DEBUG,name);
	}

    /**
     * Unlike info, warn and error, this skips standard output; under the default INFO threshold it
     * is dropped.
     */
    public void debug(String msg) {
        if (level < DEBUG)
            return;
        logMessage(msg, LogComponent.NORMAL); // Display on screen
        logger.finest(msg);
    }

    public void info(String msg) {
        if (level < INFO)
            return;
        logMessage(msg,LogComponent.NORMAL);
        System.out.println(msg);
        logger.fine(msg);
    }

    public void warning(String msg) {
        warn(msg);
    }
    
    public void warn(String msg) {
        if (level < WARN)
            return;
        logMessage(msg,LogComponent.MEDIUM);
        System.out.println(msg);  //Display on screen also
        logger.warning(msg);
    }

    public void error(String msg) {
        if (level < ERROR)
            return;
        logMessage(msg,LogComponent.HIGHLIGHT);
        System.out.println(msg);  //Display on screen also
        logger.severe(msg);
    }

    /**
     * Ignores the threshold, so fatal messages reach the display, standard output and the Logger
     * at any level.
     */
    public void fatal(String msg) {
         logMessage(msg,LogComponent.HIGHLIGHT);
         System.out.println(msg);  //Display on screen also
         logger.severe(msg);
     }
    


    /**
     * Logs only when the name has a table entry at or above the message level; an unregistered
     * name logs nothing, with no fallback to the global level. The display and file get "name:
     * msg", but standard output gets msg alone.
     */
    public void debug(String name, String msg) {
    	Integer i = logLevels.get(name);
    	if (i != null) {
    		if (i.intValue() >= DEBUG) {
    			logMessage(name + ": " + msg, LogComponent.NORMAL); // Display on screen
        		System.out.println(msg);
    			logger.finest(msg);
    		}
    		else
    			return;
    	}
    	else
    		return;
        
    }

    public void info(String name, String msg) {
    	Integer i = logLevels.get(name);
    	if (i != null) {
    		if (i.intValue() >= INFO) {
    			logMessage(name + ": " + msg, LogComponent.NORMAL); // Display on screen
        		System.out.println(msg);
        		logger.fine(msg);
    		}
    		else
    			return;
    	}
    	else
    		return;
       
    }

    public void warn(String name, String msg) {
    	Integer i = logLevels.get(name);
    	if (i != null) {
    		if (i.intValue() >= WARN) {
    			logMessage(name + ": " + msg, LogComponent.MEDIUM); // Display on screen
        		System.out.println(msg);
        		logger.warning(msg);
    		}
    		else
    			return;
    	}
    	else
    		return;
        
    } 

    public void error(String name, String msg) {
    	Integer i = logLevels.get(name);
    	if (i != null) {
    		if (i.intValue() >= ERROR) {
    			logMessage(name + ": " + msg, LogComponent.HIGHLIGHT); // Display on screen
        		System.out.println(msg);
        		logger.severe(msg);
    		}
    		else
    			return;
    	}
    	else
    		return;
        
    }

    public void fatal(String name, String msg) {
    	logMessage(name + ": " + msg, LogComponent.HIGHLIGHT);
        System.out.println(msg);
        logger.severe(msg);
    }

    /**
     * ex must be non-null; its toString is appended after " : " and the result passes through the
     * normal WARN gate.
     */
    public void warn(String msg, Exception ex) {
        warn(msg + " : " +ex.toString());

    }
    public void error(String msg, Exception ex) {
        error(msg + " : " + ex.toString());

    }

    public void info(String msg, Exception ex) {
    	info(msg + " : " + ex.toString());
    }

	private PrintWriter logF = null;
	/**
	 * Closes any open file first, then appends to fname inside a logs directory relative to the
	 * working directory, creating it if needed. On failure it returns false with no file open, so
	 * later messages skip file output.
	 */
	public boolean openLog(String fname) {
		if (logF != null) {
			closeLog();
		}

		File fd = new File("logs");
		String path = "logs" + System.getProperty("file.separator") + fname;

		try {
			if (!fd.isDirectory()) {
				fd.mkdirs();
			}
			logF = new PrintWriter(new BufferedWriter(new FileWriter(path, true)));
			return true;
			
		} catch (SecurityException ex) {
			Tracer.trace("can't create or read directories " + path + " " + ex);
			return false;
		} catch (IOException ex) {
			Tracer.trace("can't open " + path + " " + ex);
			return false;
		}
	}
	public void finalize() {
		closeLog();
	}
	public void closeLog() {
		if (logF == null)
			return;
		logF.close();
		logF = null;
	}

	public void setLogFile(String name) {
		openLog(name);
	}
	
	private class SavedMessage {
		SavedMessage(String m,String a) {
			text = m; mode = a;
		}
		String text;
		String mode;
	}

	/**
	 * Each child of root sets one name; name and value come from a child element of that name,
	 * else from an attribute. A missing or unrecognized value means INFO, matching ignores case,
	 * and children without a name are skipped. Example: an element with name="db" and
	 * value="debug" sets db to DEBUG (5).
	 */
	public void readLevels(Element root) {
		List<?> blist = root.getChildren();
		Iterator<?> it = blist.iterator();
		while (it.hasNext()) {
			Element di = (Element) it.next();
			String name = null;
			String value = "INFO";
			
			int level = INFO;
			Element e;
			if ((e=di.getChild("name")) != null)
				name = e.getText();
			else {
				Attribute attr;
				if ((attr = di.getAttribute("name"))!= null)
					name = attr.getValue();
			}
			if ((e=di.getChild("value")) != null)
				value = e.getText();
			else {
				Attribute attr;
				if ((attr = di.getAttribute("value"))!= null)
					value = attr.getValue();
			}
			if (name == null)
				continue;
			if ("DEBUG".equals(value.toUpperCase()))
				level = DEBUG;
			else if ("WARN".equals(value.toUpperCase()))
				level = WARN;
			else if ("ERROR".equals(value.toUpperCase()))
				level = ERROR;
			else if ("FATAL".equals(value.toUpperCase()))
				level = FATAL;
			else if ("DEBUG2".equals(value.toUpperCase()))
				level = DEBUG2;
			else if ("DEBUG3".equals(value.toUpperCase()))
				level = DEBUG3;
			logLevels.put(name, new Integer(level));
		}
	}
}
