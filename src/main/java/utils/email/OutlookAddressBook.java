package utils.email;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/***********************************************************************

Format Exemple Input :

//---------------

"Title","Gender","Last Name","First Name","Middle Name","Suffix","Nickname","Birthday","Anniversary","Children's Names","Assistant's Name","Assistant's Phone","Webpage","Biography","Pager Number","E-mail Address","E-mail 2 Address","E-mail 3 Address","Primary Phone","Home Phone","Home Phone 2","Mobile Phone","Home Fax","Home Street","Home City","Home State","Home Postal Code","Home Country","Browser Program Name","Business Phone","Business Phone 2","Business Fax","Company Main Phone","Job Title","Department","Office Location","Manager's Name","Organizational ID Number","Profession","Business Street","Business City","Business State","Business Postal Code","Business Country","Business Web Page","Other Street","Other City","Other State","Other Postal Code","Other Country"
followed by one line of quoted, comma separated values per contact
 //--------------------

Output : N/A 

***********************************************************************/
public class OutlookAddressBook extends AddressBook {
	protected ArrayList<String>    m_lstField = null;
	protected ArrayList<Integer>   m_lstFieldNameIdx = null;
	protected ArrayList<Integer>   m_lstFieldEmailIdx = null;

	/**
	 * line is the header row. Each following non-empty line becomes one contact.
	 */
	public OutlookAddressBook(String line, BufferedReader in) {
		super();

		OutlookEmailAddress oea = null;
		m_Map = new HashMap<>();
		m_lstField = new ArrayList<String>();
		m_lstFieldNameIdx = new ArrayList<Integer>();
		m_lstFieldEmailIdx = new ArrayList<Integer>();

		getFields(line);

		while (true) {
			try {
				line = in.readLine();
				if (line == null) break;

				if (line.length() == 0) continue;

				oea = createEmailAddress(line);
				addEmailAddress(oea);

			} catch(IOException e) {
				System.out.println(e.toString());
				break;			// a failing stream ends the book
			}
		}

		try {
			in.close();			// close the file
		} catch(IOException e) {
			System.out.println(e.toString());
		}
	}

	protected void getFields(String line) {
		String field = null;
		m_lstField.clear();

		// Takes the text between each pair of quotes. Empty "" headers are skipped, so later
		// indexes shift: "A","","B" gives A at 0 and B at 1.
		int beg = line.indexOf('\"');
		while (beg != -1) {
			int end = line.indexOf('\"', beg + 1);
			if (end == -1) break;            // the end of the line has been reached

			if (end != (beg+1)) {            // field not empty
				field = line.substring(beg+1, end);
				m_lstField.add(field);
			}

			beg = line.indexOf('\"', end+1);
		}

		getFieldName();                  // ajust name information after field update
		getFieldEmail();
	}

	public int getFieldIndex(String str) {
		// Searches from the end, so a duplicated header name resolves to its last column.
		for (int i=m_lstField.size()-1; i>=0; i--)
		if (str.compareTo(m_lstField.get(i))==0) return i;
		return -1;
	}

	protected void getFieldName() {
		m_lstFieldNameIdx.clear();
		// Name parts are joined in this order whatever the column order.
		String[] field = {"Title","First Name","Middle Name","Last Name"};
		int idx;
		for (int i=0;i<field.length;i++) {
			idx = getFieldIndex( field[i]);
			if (idx != -1) m_lstFieldNameIdx.add(new Integer(idx));
		}
	}

	protected String getName(OutlookEmailAddress oea) {
		int idx;
		String name;
		boolean bFirst;
		String str = new String();

		bFirst = true;
		for (int i=0; i<m_lstFieldNameIdx.size(); i++) {
			idx = m_lstFieldNameIdx.get(i).intValue();
			name = oea.getData(idx);

			if ((name != null) && (name.length() != 0)) {
				// Non-empty parts are joined by single spaces: "Mr", "", "Smith" gives "Mr Smith".
				if (!bFirst) str = str.concat(" ");
				bFirst = false;
				str = str.concat(name);
			}
		}
		return str;
	}

	protected void getFieldEmail() {
		m_lstFieldEmailIdx.clear();
		// Lookup stops at the first missing column, so without "E-mail 2 Address" the third is not
		// used. "" never matches because empty headers are skipped.
		String[] field = {"E-mail Address","E-mail 2 Address","E-mail 3 Address",""};
		int idx;
		for (int i=0;i<field.length;i++) {
			idx = getFieldIndex( field[i]);
			if (idx == -1) break;
			m_lstFieldEmailIdx.add(new Integer(idx));
		}
	}

	protected String[] getEmail(OutlookEmailAddress oea) {
		int idx;
		String str;
		ArrayList<String> ar = new ArrayList<String>();

		for (int i=0; i<m_lstFieldEmailIdx.size(); i++) {
			idx = m_lstFieldEmailIdx.get(i).intValue();
			str = oea.getData(idx);

			// Empty e-mail columns are dropped, so the result can be shorter than the column list.
			if ( str != null && str.length() != 0) {
				ar.add( str );
			}
		}
		
		Object[] arObj = ar.toArray();
		String[] arStr = new String[arObj.length];
		for (int i=0;i<arObj.length;i++) arStr[i] = (String)arObj[i];

		return arStr;
	}

	protected OutlookEmailAddress createEmailAddress(String line) {
		OutlookEmailAddress oea = new OutlookEmailAddress(this);
		// One data slot per header field. A row with more values than headers throws
		// ArrayIndexOutOfBoundsException, which the constructor does not catch.
		oea.setNumberOfData(m_lstField.size());

		// need to add a field to take into account the begin of the line ,"
		int beg;
		int end;
		int idx = 0;
		String str = null;
		// a comma inside a quoted value does not end it
		beg = line.indexOf(',', line.startsWith("\"") ? line.indexOf('\"', 1) : 0);

		if (beg != -1) {
			// take the first field into account (because ',' is place before " and not after)
			str = line.substring(1,beg-1);
			oea.setData(idx,str);
			idx++;
		} 

		while ((beg != -1) && (beg != line.length())) {
			int quote = line.startsWith("\"", beg+1) ? line.indexOf('\"', beg+2) : -1;
			end = line.indexOf(',', Math.max(beg+1, quote));
			if (end == -1) end = line.length();

			if (end != (beg+1)) {            // field not empty
				// For ,"John", beg is the comma and end the next comma.
				str = line.substring(beg+2, end-1);  // +2 -1 are used to remove the ' " '
				oea.setData(idx,str);
			}

			// idx advances even for empty ",," fields, so values stay aligned with header columns.
			idx++;
			beg = end;
		}

		String[] arEmail = getEmail(oea);
		// The array must be sized before setEmailAddress fills it.
		oea.setNumberOfEmail(arEmail.length);
		oea.setName( getName(oea) );
		for (int i=0;i<arEmail.length;i++) oea.setEmailAddress(i,arEmail[i]);
		return oea;
	}
}
