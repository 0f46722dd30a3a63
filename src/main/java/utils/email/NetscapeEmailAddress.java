package utils.email;

/**
 * Holds one value per known key, in slots fixed by getKeyIndex.
 */
public class NetscapeEmailAddress implements EmailAddress {
	protected String[]   m_arData = null;

	public NetscapeEmailAddress() {
		m_arData = new String[getNumberOfKey()];
		for (int i=0;i<m_arData.length;i++)
			m_arData[i] = new String();
	}

	protected int getNumberOfKey() {	
		// Must be at least the number of keys listed in getKeyIndex.
		return 11;	
	}

	// key that give the name of this record
	protected String getKeyName() {		
		return "cn";	
	}

	// equate to the email address
	protected String getKeyEmailAddress() {	
		return "mail";	
	}

	// this routine should return a value between 0 and max number of key (excluded)
	//
	// input Parameters :
	//    strKey	 : the key
	//
	// return value :
	//    the index found
	//    -1 is not found
	protected int getKeyIndex(String strKey) {
		// Position in this list is the slot index: "cn" is 2, "mail" is 4.
		String[] arKey = {"dn"
			,"modifytimestamp"
			,"cn"
			,"xmozillanickname"
			,"mail"
			,"xmozillausehtmlmail"
			,"givenname"
			,"sn"
			,"xmozillauseconferenceserver"
			,"objectclass"
		};

		for (int i=0; i<arKey.length; i++)
			if (strKey.compareTo(arKey[i])==0) return i;

		return -1;   
	}

	public String getName() {
		return getEx( getKeyName() );
	}

	public void setName(String strName) {
		setEx( getKeyName(), strName);
	}

	// Netscape save only one email address per record
	public String[]	getEmailAddress() { 
		String[] arEmail = new String[1];
		// Always one element, which is "" if the record had no mail line.
		arEmail[0] = getEx( getKeyEmailAddress() );
		return arEmail;
	}

	// Netscape save only one email address per record
	public void setEmailAddress(int iIdx,String strEmailAddress) {
		// iIdx is ignored because there is only one slot.
		setEx( getKeyEmailAddress(), strEmailAddress);
	}

	public String getEx(String strKey) {
		int iIdx = getKeyIndex( strKey);
		if (iIdx != -1)
			return m_arData[iIdx];
		else
			return null;
	}

	public boolean setEx(String strKey,String strData) {
		int iIdx = getKeyIndex( strKey);
		if (iIdx == -1) return false;
		m_arData[iIdx] = strData;
		return true;
	}
}
