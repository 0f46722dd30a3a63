package utils.log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Static trace sink. Higher levels are more verbose, and tLevel 0 suppresses every levelled
 * message.
 */
public class Tracer {
	static PrintWriter out = null;
	static int tLevel = 0;
	public static boolean g_Tracing = false;
	public static final int ERROR = 1; // errors
	public static final int ALERT = 2; // major alerts only, no message overload
	public static final int WARNING = 3; // warnings and very important informative messages
	public static final int INFO = 4; // informative messages
	public static final int NOTICE = 5; // important trace messages
	public static final int DEBUG = 6; // major debugging messages
	public static final int DEBUG2 = 7; // second level debugging messages
	public static final int DEBUG3 = 8; // third level debugging messages
	public static final int DEBUG4 = 9; // last level messages
	/**
	 * Goes to stderr only while g_Tracing is on, but always goes to the trace file when one is
	 * open.
	 */
	public static void trace (String s) {
		if (g_Tracing) {
			System.err.println(s);
		}
		try {
			if (out!=null) {
				out.println(s);
				out.flush();
			}
		}
		catch (Exception ex) {
			if (g_Tracing) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Setting a level also turns on unlevelled tracing.
	 */
	public static void traceLevel(int level) {
		tLevel = level;
		g_Tracing = true;
	}
	public static boolean tracing(int level) {
		if (g_Tracing && tLevel >= level) {
			return true;
		}
		return false;
	}
	/**
	 * Gated only by tLevel, not by g_Tracing. A message prints whenever its level is at most
	 * tLevel.
	 */
	public static void trace (int level, String s) {
		if (tLevel < level) {
			return;
		}
		System.err.println(s);
		try {
			if (out!=null) {
				out.println(s);
				out.flush();
			}
		}
		catch (Exception ex) {
			if (g_Tracing) {
				ex.printStackTrace();
			}
		}
	}
	public static void trace (int level, Exception e) {
		if (tLevel < level) {
			return;
		}
		e.printStackTrace();
		try {
			if (out!=null) {
				out.println(e.toString());
				out.flush();
			}
		}
		catch (Exception ex) {
			if (g_Tracing) {
				ex.printStackTrace();
			}
		}
	}
	public static void trace (Exception e) {
		if (g_Tracing) {
			e.printStackTrace();
		}
		try {
			if (out!=null) {
				out.println(e.toString());
				out.flush();
			}
		}
		catch (Exception ex) {
			if (g_Tracing) {
				ex.printStackTrace();
			}
		}
	}
	public static void trace (String s, Exception e) {
		if (g_Tracing) {
			System.err.println(s);
			e.printStackTrace();
		}
		try {
			if (out!=null) {
				out.println(s);
				out.println(e.toString());
				out.flush();
			}
		}
		catch (Exception ex) {
			if (g_Tracing) {
				ex.printStackTrace();
			}
		}
	}
	public static void traceon() {g_Tracing = true;}
	public static void traceoff() {g_Tracing = false;}
	@Override
	public void finalize() {
		if (out!=null) {
			out.close();
		}
	}
	/**
	 * null closes the current trace file. A path that opens, truncated, takes all later output and
	 * closes the current file; one that can't be opened leaves the current file in use.
	 */
	public static void saveLog(String path) {
		try {
			if (path==null && out!=null) {
				out.close();
			}
			else if (path!=null) {
				PrintWriter opened = new PrintWriter(new BufferedWriter(new FileWriter(path)));
				if (out!=null) out.close();
				out = opened;
			}
		}
		catch (IOException ex) {
			if (g_Tracing) {
				ex.printStackTrace();
			}
		}
	}
}
