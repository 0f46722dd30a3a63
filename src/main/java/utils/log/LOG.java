/*
 * Static console logger with one global threshold, set by setLevel and defaulting to WARN. Its
 * scale runs opposite to ILogger: smaller numbers are more verbose, and a message prints when the
 * threshold is at most its level.
 */
package utils.log;

public class LOG {

    public static int DEBUG = 1;
    public static int INFO = 2;
    public static int WARN = 3;
    public static int ERROR = 4;
    public static int FATAL = 5;

    private static int level = WARN;


    public LOG() {
    	
    }
    
    public static void setLevel(int newLevel) {
    	level = newLevel;
    }
    
    
    /**
     * Example: with the default WARN (3), a level of ERROR (4) prints, while INFO (2) does not.
     */
    public static void print(int prlevel, String msg) {
       if (level <= prlevel)
           print(msg);
    }  
    /**
     * ex must be non-null; its toString prints on a second line.
     */
    public static void print(int prlevel, String msg, Exception ex) {
        if (level <= prlevel) {
            print(msg);
            print(ex.toString());
        }
    }
    
    private static void print(String msg) {
       System.out.println(msg);
    }
    public static void warn(String msg) {
        if (level <= WARN)
            print(msg);
    }
    public static void warn(String msg, Exception ex) {
        if (level <= WARN) {
            print(msg);
            print(ex.toString());
        }
    }
    public static void error(String msg) {
         if (level <= ERROR)
             print(msg);
    }
    public static void error(String msg, Exception ex) {
        if (level <= ERROR) {
            print(msg);
            print(ex.toString());
        }
    }
    public static void info(String msg) {
       if (level <= INFO)
           print(msg);
    }
    public static void info(String msg, Exception ex) {
        if (level <= INFO) {
            print(msg);
            print(ex.toString());
        }
    }
    public static void debug(String msg) {
       if (level <= DEBUG)
           print(msg);
    }
    public static boolean isDebugEnabled() {
    	if (level <= DEBUG)
    		return true;
    	return false;
    }
}
