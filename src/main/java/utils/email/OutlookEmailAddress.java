/*
 * Holds one contact row of a CSV address book: the raw column values, a display name and a list of
 * email addresses. Column names are resolved through the owning OutlookAddressBook, so array
 * positions here match its header field order.
 */
package utils.email;

public class OutlookEmailAddress implements EmailAddress {
	protected OutlookAddressBook m_AddressBook = null;
	protected String   	m_strName = null;
	protected String[] 	m_arStrEmail = null;
	protected String[] 	m_arData = null;
	
	public OutlookEmailAddress(OutlookAddressBook ab) {
		m_AddressBook = ab;
		m_strName = new String();
	}

	public void setNumberOfData(int iMax) {
		// One slot per header column, each starting as an empty string, so getData never returns
		// null for a column in range.
		m_arData = new String[iMax];
		for (int i=0;i<iMax;i++)
			m_arData[i] = new String();
	}

	public String getName() {
		return m_strName;
	}

	public void setName(String strName) {
		m_strName = new String(strName);
	}
	 
	public String[]	getEmailAddress() {
		return m_arStrEmail;
	}

	public void setNumberOfEmail(int iMax) {
		// Sized to the number of non-empty email columns found in the row; setEmailAddress indices
		// must stay below this count.
		m_arStrEmail = new String[iMax];
		for (int i=0;i<iMax;i++)
			m_arStrEmail[i] = new String();
	}

	public void setEmailAddress(int iIdx,String strEmailAddress) {
		m_arStrEmail[iIdx] = strEmailAddress;
	}

	public String getEx(String strKey) {
		// A name not present in the book's header gives -1, and this returns null.
		int iIdx = m_AddressBook.getFieldIndex( strKey);
		if (iIdx == -1) return null;
		else	return m_arData[iIdx];
	}

	public boolean setEx(String strKey,String strData)
	{
		int iIdx = m_AddressBook.getFieldIndex( strKey);
		if (iIdx == -1) return false;
		m_arData[iIdx] = strData;
		return true;
	};

	public String getData(int iIdx) {
		return m_arData[iIdx];
	};

	public void setData(int iIdx,String strData) {
		m_arData[iIdx] = new String(strData);
	};
}
