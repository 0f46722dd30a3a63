/*
 * A contact's name, its indexed email addresses, and extra string values looked up by key.
 */
package utils.email;

public interface EmailAddress {
	public String getName();
	public void setName(String strName);
	
	public String[] getEmailAddress();
	public void setEmailAddress(int index, String email);
	
	public String getEx(String key);
	public boolean setEx(String key, String value);
}
