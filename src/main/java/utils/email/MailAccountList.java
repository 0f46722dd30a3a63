/*
 * Keeps mail accounts in a statically held list and serves it both as a one-column table model and
 * as a combo box model. getInstance(service) builds the instance and loads it from that service's
 * file. Each add, delete or update saves the whole list and notifies table and list listeners.
 * Loading and saving use Java serialization with one object per account and no count, so the end
 * of the stream marks the end of the list.
 */
package utils.email;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;

import utils.log.Tracer;
import utils.text.WordDictionary;

/*
 *  Persistent list of mail accounts, usable as table and combo box model.
 *  
 */
public class MailAccountList extends AbstractTableModel implements ComboBoxModel {
    public static final long serialVersionUID = 1L;

	/**
	 * Static, so the no-argument constructor and every load replace the list that any instance
	 * sees.
	 */
	static private ArrayList<MailAccount> table = null;
	static private MailAccountList instance = null;
	static private String servicename = "";
	/**
	 * Example: a missing file makes loadList fail, but the file does not exist, so this stays
	 * false and the first save creates the file. A corrupt file sets it and blocks every save.
	 */
	private boolean unreadable = false;
	
	private MailAccountList() {
		table = new ArrayList<MailAccount>();
	}
			
	private MailAccountList(String service) {
		servicename = service;
        while (servicename.startsWith("/")) servicename = servicename.substring(1);
		// a file that exists but could not be read whole is not saved over
		unreadable = !loadList() && new File(makePath()).exists();
	}
	
	/**
	 * A new instance is built and the service's file loaded when none exists or when another
	 * service is asked for. The same name returns the existing instance. The stored name has its
	 * slashes stripped but the argument does not, so "/mail" after "mail" reloads the same file.
	 * A rebuild drops the old instance's listeners and selection.
	 */
	static public MailAccountList getInstance(String service) {
		if (instance == null || !servicename.equals(service)) 
		    instance = new MailAccountList(service);
		return instance;
	}
	
	static public MailAccountList getInstance() {
		// Returns any existing instance, even one built for a service; a new one starts with an
		// empty list and loads nothing.
		if (instance == null) 
		    instance = new MailAccountList();
		return instance;
	}
		
	private String makePath() {
		// Example: service "mail" gives data/mail.mal, with the platform separator, relative to
		// the working directory; no service gives MailAccounts.mal.
		String path = "";
		if (servicename!=null && servicename.length()>0) {
			path = "data" + System.getProperty("file.separator") + servicename + ".mal";
		}
		else {
			path = "MailAccounts.mal";
		}
		return path;
	}
	
	private boolean loadList() {
		table = new ArrayList<MailAccount>();
		MailAccount ma;
		String path = makePath();
		FileInputStream in = null;
		try {
		    in = new FileInputStream(path);
		    if (in ==null) return false;
		    ObjectInputStream s = new ObjectInputStream(in);
		    if (s == null) return false;
		    // Accounts are read one object at a time until the stream ends, and the normal end is
		    // the EOFException caught below. Accounts read before any other failure stay in the
		    // list even though false is returned.
		    while ((ma = (MailAccount) s.readObject()) != null) {
		    	table.add(ma);
		    }
		}
		catch (FileNotFoundException ex) {
			Tracer.trace("MailAccountList: mail account data file cannot be found " + path);
		    return false;
		}
		catch (ClassNotFoundException ex) {
			Tracer.trace("MailAccountList: Class of a serialized object cannot be found");
			return false;
		}
		catch (InvalidClassException ex) {
			Tracer.trace("MailAccountList: Something is wrong with a class used by serialization. ");	    
			return false;
		}
		catch (StreamCorruptedException ex) {
			Tracer.trace("MailAccountList: Control information in the stream is inconsistent.");	    
	        return false;
		}
		catch (OptionalDataException ex) {
			Tracer.trace("MailAccountList: Primitive data was found in the stream instead of objects.");	    
	        return false;
		}
		catch (EOFException ex) {
			// end of stream reached
		} 
		catch (IOException ex) {
			Tracer.trace("MailAccountList: error reading " + path);
			return false;
		}
		finally {
			try { if (in != null) in.close(); } catch (IOException ex) { }
		}

		// Reached after end of stream; what was read is the full list.
		fireTableDataChanged();
		fireListDataChanged();
        return true;
	}
	
	public boolean save() {
		String path = makePath();
		if (unreadable) {
			Tracer.trace("MailAccountList: not overwriting the unread accounts in " + path);
			return false;
		}
		FileOutputStream out = null;
		try {	
			// Opening the stream truncates the existing file; each account is then written as its
			// own object, matching the read loop in loadList.
			out = new FileOutputStream(path);
			ObjectOutputStream s = new ObjectOutputStream(out);
			Iterator it = table.iterator();
			while (it.hasNext()) {
				MailAccount ma = (MailAccount) it.next();
				s.writeObject(ma);
			}
			s.close();
	        return true;
		}
		catch (SecurityException ex) {
			Tracer.trace("MailAccountList: can't create file " + path);	    
			return false;
		}
		catch (InvalidClassException ex) {
		    Tracer.trace("MailAccountList: Something is wrong with a class used by serialization");	    
			return false;
		} 
		catch (NotSerializableException ex) {
			Tracer.trace("MailAccountList: Some object to be serialized does not implement the java.io.Serializable interface.");	    
			return false;
		} 
		catch (IOException ex) {
			Tracer.trace("MailAccountList: error writing to " + path);	    
	        return false;
		}
		finally {
			try { if (out != null) out.close(); } catch (IOException ex) { }
		}
	}
	
	public void add(MailAccount ma) {
		table.add(ma);
		// The save result is not checked, so listeners are told of the change whether or not the
		// file was written.
		save();
		fireTableDataChanged();
		fireListDataChanged();
	}
	
	public void setActive(MailAccount ma, boolean active) {
		// Changes the object in place and saves; no event is fired, because neither model shows
		// the active flag.
		ma.active = active;
		save();
	}
	
	private MailAccount findAccount(MailAccount ma) {
		for (int i=0; i<table.size(); i++) {
			MailAccount lma = table.get(i);
		    // Accounts match by display string, and the first match wins: the email address when
		    // one is set, otherwise username@server. For example, an account with no address,
		    // username u and server s, matches any account shown as u@s.
		    if (lma.toString().equals(ma.toString())) {
		    	return lma;
		    }
		}
		return null;
	}
	
	public void delete(MailAccount ma) {
		MailAccount lma = findAccount(ma);
		if (lma == null) return;
		
		table.remove(lma);
		save();
		fireTableDataChanged();
		fireListDataChanged();
	}
	
	public void update(MailAccount ma) {
		MailAccount lma = findAccount(ma);
		if (lma == null) return;
		
		// The stored entry takes the other's server, credentials, type, active flag and reader
		// settings, but keeps its own email address, launch flag and counters.
		lma.update(ma);
		save();
		fireTableDataChanged();
		fireListDataChanged();
	}
	
	public MailAccount getSelectedAccount(int num) {
		if (table.isEmpty() == false &&
				table.size() > num) 
			return table.get(num);
		else
			return null;
	}
	
	// implement AbstractTableModel
	@Override
	public int getRowCount() {
		if (table != null) {
			return table.size();
		}
		else return 0;
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object ret = null;

		if (table != null) {
			MailAccount ma = table.get(row);
			switch (column) {
			case 0:
			    ret = ma.toString();
				break;
			}
		}
		return ret;
	}

	@Override
	public String getColumnName(int column) {
		String name="";
		switch (column) {
		case 0:
		    name = WordDictionary.getString("MailAccountName");
			break;
		}
		return name;
	}
	
	// implement ComboBoxModel
	@Override
	public int getSize() {
		return getRowCount();
	}

	@Override
	public Object getElementAt(int index) {
		MailAccount ma = getSelectedAccount(index);
		// The combo box shows each account's display string, so a selection made through it is a
		// string, not a MailAccount.
		return ma.toString();
	}

	// list data listener support and selection
	
	ArrayList<ListDataListener> listeners = new ArrayList<ListDataListener>();
	@Override
	public void addListDataListener(ListDataListener l) {
		listeners.add(l);
	}

	@Override
	public void removeListDataListener(ListDataListener l) {
		listeners.remove(l);
	}
	
	Object selitem = null;
	@Override
	public void setSelectedItem(Object anItem) {
		// The selection is stored as given, then the whole range is reported as changed so combo
		// boxes redraw.
		selitem = anItem;
		fireListDataChanged();
	}

	@Override
	public Object getSelectedItem() {
		return selitem;
	}

	/**
	 * An empty list reports the range 0 to -1, so deleting the last account is seen too.
	 */
	public void fireListDataChanged() {
		int last = getSize() -1;
		
		// Type 0 is ListDataEvent.CONTENTS_CHANGED; listeners are called in the order they were
		// added.
		ListDataEvent event = new ListDataEvent(this, 0, 0, last);
		for (int i=0;i<listeners.size();i++) {
			ListDataListener l = listeners.get(i);
			l.contentsChanged(event);
		}
	}
}
