package utils.email;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;

/***********************************************************************

Format Exemple Input :

//---------------

dn: cn=john,mail=john0...
modifytimestamp: 20000530080800Z
cn: john
xmozillanickname: john
mail: john0...
xmozillausehtmlmail: FALSE
objectclass: top
objectclass: person
objectclass:inetorgperson
objectclass: mozillaabpersonalpha
givenname: john
sn: ...
xmozillauseconferenceserver: 0
 //--------------------

Output : N/A 

***********************************************************************/

public class NetscapeAddressBook extends AddressBook {
	/**
	 * strLine is the first line, already read. Consecutive "key:value" lines form one record, and a
	 * line without ':' ends it.
	 */
	public NetscapeAddressBook(String strLine, BufferedReader in) {
		super();

		m_Map = new HashMap<>();

		boolean bFound = false;
		String strKey = null;
		String strData = null;
		NetscapeEmailAddress ea = null;

		while (strLine != null) {
			strKey = getKey(strLine);
			// "cn: john" gives key "cn" and data "john".
			strData = getData(strLine);

			if (strKey != null) {
				if (!bFound) ea = new NetscapeEmailAddress();
				bFound = true;
				// setEx ignores keys outside the known list.
				ea.setEx(strKey, strData);

			} else {
				if (bFound) {
					addEmailAddress(ea);
				}
				bFound = false;
			}
			try {
				strLine = in.readLine();
			} catch(IOException e) {
				System.out.println(e.toString());
				// After a read error the loop ends, and the pending record is still added below.
				strLine = null;		// force exit from loop
			}
		}

		// add the last record when the input does not end with a line without key
		if (bFound) {
			addEmailAddress(ea);
		}

		try {
			// The reader passed in is closed here.
			in.close();
		} catch(IOException e) {
			System.out.println(e.toString());
		}
	}

	//
	// Extract the Key name from the input string
	//
	// Input Parameter :
	//      strIn : the input String
	//
	// Return value :
	//      the extracted Key or null if no key found
	//
	protected static String getKey(String strIn) {
		int iDelim = strIn.indexOf(':');

		if (iDelim != -1)	{
			return strIn.substring(0, iDelim);
		} else {
			return null;
		}
	}

	//
	// Extract the data from the input string
	//
	// Input Parameter :
	//      strIn : the input String
	//
	// Return value :
	//      The Data associated to the Key or null if no data found
	//
	protected static String getData(String strIn) {
		int iDelim = strIn.indexOf(':');

		// A line ending in ':' gives empty data, not null.
		if ((iDelim != -1) && iDelim < strIn.length())	{
			String strData = strIn.substring(iDelim+1, strIn.length());
			return strData.startsWith(" ") ? strData.substring(1) : strData;
		} else {
			return null;
		}
	}
}
