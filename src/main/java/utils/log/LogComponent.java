/*
 * Style names that callers pass as the mode argument of logMessage to choose how text is shown;
 * BasicLogger uses NORMAL, MEDIUM and HIGHLIGHT.
 */
package utils.log;

public interface LogComponent {
	    final static String DEFAULT = "defaultStyle";
	    final static String DEFAULT_NUM = "defaultNumeric";
	    final static String BLANK = "blank";
	    final static String HEADER = "header";
	    final static String SELECTED_HEADER = "selectedHeaderStyle";
	    final static String HIGHLIGHT = "highlight";
	    final static String MEDIUM = "medium";
	    final static String NORMAL = "normal";
	    final static String ERROR = "error";
	    final static String OK = "ok";
	    final static String INFO = "info";
    public void logMessage(String msg);
	public void logMessage(String text, String mode);
}
