package utils.email;

import java.io.Serializable;

/*
 * MailAccount is a holder for the settings and attributes of a single 
 * email account, which can be POP or IMAP or something different. It's
 * very light-weight, and provides static methods for transforming
 * the type into the respective string for output.
 */
public class MailAccount implements Serializable {
    public static final long serialVersionUID = 1L;

    public String server; // the name of the mail server (without protocol)
    public String username; // the account user name
    public String password; // the account password
    public int type; // POP or IMAP (use the static fields)
    public String emailAddr = null; // email address (optional)
    public String emailReader = null; // name of emailreader client
    public String readerURL = null; // URL for the reader client to configure the account
    public boolean active = true; //whether enabled or not
    public boolean launchReader = false;
	/**
	 * These values are what type holds. Serialized accounts store the number, so changing one
	 * breaks accounts saved earlier.
	 */
	public static final int POP = 110; //tcp port for POP
	public static final int IMAP = 143; //tcp port for IMAP
	public static final int MAPI = 139; //a non tcp number, used for MAPI accounts
	public static final int HTTP = 80; //tcp port for HTTP
	public static final int CUSTOM = 150; //a non tcp number, used for custom connector / MAPI accounts
    public int numOK = 0;
    public int numHeld = 0;
    public int numDeleted = 0;

	
	public MailAccount() {};
	
	/**
	 * Only "IMAP" and "HTTP" are recognised here. Any other string, including null, and also
	 * "MAPI" or "CUSTOM", gives POP.
	 */
	public MailAccount(String s, String u, String p, String t) {
		server = s;
		username = u;
		password = p;
		if (t!=null && t.equals("IMAP")) type = IMAP;
        else if (t!=null && t.equals("HTTP")) type = HTTP;
		else type = POP;
	}
	
	public String toString() {
		if (emailAddr!=null && emailAddr.length()>0) {
			return emailAddr;
		}
		// With no email address the account shows as username@server. MailAccountList also uses
		// this string to find accounts.
		return username + "@" + server;
	}
	
	public String typeString() {
	   return typeToString(type);
	}
	
	public void resetCounters() {
	    numOK = 0;
	    numHeld = 0;
	    numDeleted = 0;
	}
	
	static public String typeToString(int mtype) {
        if (mtype==IMAP) return "IMAP";
        else if (mtype==POP) return "POP";
        else if (mtype==HTTP) return "HTTP";
        else if (mtype==MAPI) return "MAPI";
        else if (mtype==CUSTOM) return "CUSTOM";
        // Unknown types give an empty string, which matches the blank entry in the dialog's type
        // list.
        return "";
	}
	
	/**
	 * mtype must not be null. Unrecognised names fall back to POP.
	 */
	public void setType(String mtype) {
        if (mtype.equals("IMAP")) type = IMAP;
        else if(mtype.equals("MAPI")) type=MAPI;
        else if(mtype.equals("HTTP")) type=HTTP;
        else if(mtype.equals("CUSTOM")) type=CUSTOM;
		else type = POP;
	}

	/**
	 * Copies settings only; emailAddr, launchReader and the counters keep their current values.
	 */
	public void update(MailAccount ma) {
		this.server = ma.server;
		this.username = ma.username;
		this.password = ma.password;
		this.type = ma.type;
		this.active = ma.active;
		this.emailReader = ma.emailReader;
		this.readerURL = ma.readerURL;
	}
}
