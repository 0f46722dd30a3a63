/*
 * Base for address books that map each email address to its entry; a subclass must assign m_Map
 * before any method here is called.
 */
package utils.email;

import java.util.HashMap;

public abstract class AddressBook  {

	protected HashMap<String,EmailAddress> m_Map = null;

	public void addEmailAddress(EmailAddress email) {
		String arEmail[] = email.getEmailAddress();
		// Each address of an entry becomes its own key, so a contact with two addresses counts
		// twice, and a later entry sharing an address replaces the earlier one.
		for (int idx=0;idx<arEmail.length;idx++) {
			m_Map.put(arEmail[idx], email);
		}
	}
	
	public int getNumberOfEmailAddress() {
		return m_Map.size();
	}
	
	public boolean isInAddressBook(String strEmail) {
		return m_Map.containsKey(strEmail);
	}
	
	public String getName(String strEmail) {
		EmailAddress email = m_Map.get(strEmail);
		return email == null ? null : email.getName();
	}
	
	public String[] getAllEmailAddresses() {
		Object ar[] = m_Map.keySet().toArray();
		String arEmail[] = new String[ar.length];
		for(int idx=0;idx<ar.length;idx++) {
			arEmail[idx] = (String)ar[idx];
		}
		return arEmail;
	}
}
