/*
 * Shared contract for leveled loggers, where larger level numbers are more verbose: DEBUG3 (7)
 * lets the most through and FATAL (1) the least. REQUEST and RESPONSE are a separate pair that
 * reuse the values 1 and 2.
 */
package utils.log;

import org.jdom.Element;

public interface ILogger {

	public static final int DEBUG = 5;// print out debug message
	public static final int INFO = 4;
	public static final int WARN = 3;
	public static final int ERROR = 2;
	public static final int FATAL = 1;
	public static final int DEBUG2 = 6;// print out debug message
	public static final int DEBUG3 = 7;// print out debug message
	public static final int REQUEST = 1;
	public static final int RESPONSE = 2;

	public int getLevel();
	public void setLevel(int level);
	public void setLevel(int level, String name);
	public boolean isLevelEnabled(int level);
	public boolean isDebugEnabled();
	public void debug(String msg);
	public void info(String msg);
	public void warn(String msg);
	public void error(String msg);
	public void fatal(String msg);
	public void debug(String name, String msg);
	public void info(String name, String msg);
	public void warn(String name, String msg);
	public void error(String name, String msg);
	public void fatal(String name, String msg);
	public void readLevels(Element root);
}
