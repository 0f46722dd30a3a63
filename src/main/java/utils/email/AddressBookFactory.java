package utils.email;

import java.io.BufferedReader;
import java.io.IOException;

public class AddressBookFactory {
	
	/**
	 * Creates an instance of AddressBook based on the content.
	 * 
	 * @param in The reader holding the address book content.
	 * @return the address book.
	 */
	public static AddressBook getAddressBook(BufferedReader in) {
		try {
			String line = in.readLine();
			// Leading blank lines are skipped. Only the first non-empty line decides the format,
			// and that line is passed on with the rest of the reader.
			while(line != null && line.length() == 0) {
				line = in.readLine();
			}
			// Empty or all-blank input yields null, as does an IOException.
			if (line == null) return null;
			
			if (isNetscapeFormat(line)) return new NetscapeAddressBook(line, in);
			// any content not recognised as Netscape is read as Outlook format
			isOutlookFormat(line);

			return new OutlookAddressBook(line, in);
		}
		catch (IOException e) {
			System.out.println(e.toString());
			return null;
		}
	}
	
	/**
	 * Checks whether the content conforms to Netscape address book format
	 * 
	 * @param line
	 * @return true if it is Netscape address book format
	 */
	private static boolean isNetscapeFormat(String line) {
		// A Netscape first line starts with "dn:" and holds both "cn=" and "mail=", as in "dn:
		// cn=...,mail=...".
		if (!line.startsWith("dn:")) return false;
		if (line.indexOf("cn=") == -1) return false;
		if (line.indexOf("mail=") == -1) return false;
		
		System.out.println("Netscape");
		return true;
	}

	/**
	 * Checks whether content conforms to MS Outlook address book format
	 * @param line
	 * @return true if it is Outlook address book format
	 */
	private static boolean isOutlookFormat(String line) {
		// Only reports to the console; the caller builds an Outlook book whatever this returns.
		if (!line.startsWith("\"")) return false;
		if (line.indexOf("E-mail Address") == -1) return false;
		
		System.out.println("Outlook");
		return true;
	}
}
