package utils.email;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import utils.log.Tracer;

/**
 * Set of message IDs for one account, stored one per line in data/mid/<name>. The seen flags let
 * flush() drop IDs that were not checked since reset().
 */
public class MessageIDlist
{
private String name;	// list will be in a file from name
private HashMap<String, MessageID> table = new HashMap<String, MessageID>();

public MessageIDlist(String accountName)
{
name = accountName;
// A missing file just leaves the list empty.
loadTable();
}

private String makePath()
{
String sep = System.getProperty("file.separator");
String dirname = "data" + sep + "mid";
File fd = new File(dirname);
// Creates the directory so that save() can create the file.
if (fd.isDirectory() == false) fd.mkdirs();
return dirname + sep + name;
}

private boolean loadTable()
{
String path = makePath();
BufferedReader in = null;
try
{
in = new BufferedReader(new FileReader(path));
if (in == null) return false;
String mid;
while ( (mid = in.readLine()) != null) table.put(mid, new MessageID(mid));
in.close();
}
catch(FileNotFoundException ex) { return false; }
catch(IOException ex) { Tracer.trace("MessageIDlist: IOException " + ex); }
finally { try { if (in != null) in.close(); } catch(IOException ex) { } }
return true;
}

public boolean save()
{
String path = makePath();
try {
// FileWriter truncates, so save() rewrites the whole list each time.
PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(path)));
Collection<MessageID> c = table.values();
Iterator<MessageID> it = c.iterator();
while (it.hasNext())
{
MessageID mid = it.next();
out.println(mid.messageID);
}
out.close();
// PrintWriter keeps write errors to itself, so they are asked for here
if (out.checkError()) throw new IOException("write failed");
}
catch (SecurityException ex)
{
Tracer.trace("MessageIDlist: can't create file " + path);
return false;
}
catch (java.io.IOException ex)
{
Tracer.trace("MessageIDlist: error writing to " + path);
return false;
}
return true;
}

// -------------------------------------
	// object for storing the ID list
	class MessageID implements Serializable
	{
		MessageID(String mid) { messageID = mid; }
		String messageID;
		/**
		 * New and loaded entries start as seen, so a flush straight after loading or adding keeps
		 * them.
		 */
		boolean seen = true;
	}

//-----------------------------------------------------------

public boolean exists(String messageID)
{
Tracer.trace(Tracer.DEBUG, "MessageIDlist: " + name + " exists? " + messageID);
return existsHashMap(messageID, true);
}

// exists and add if not seen before

public boolean exists(String messageID, boolean add)
{
Tracer.trace(Tracer.DEBUG, "MessageIDlist: " + name + " exists? " + messageID);

return existsHashMap(messageID, add);
}

//----------------------------------------------------------

private boolean existsHashMap(String messageID, boolean add)
{
MessageID m = null;
// if no message ID, return false
if ((messageID == null) || (messageID.length() == 0)) return false;
Tracer.trace(Tracer.DEBUG, "MessageIDlist: " + name + " 1 exists? " + messageID);

// see if we have seen this messageID before; if not, make a record

m = table.get(messageID);
if (m == null)
{
Tracer.trace(Tracer.DEBUG, "MessageIDlist: " + name + " 2 exists? " + messageID);
// add it to the hash table

if (add)
{
table.put(messageID, new MessageID(messageID));
}
// Returns false even after adding, so only the second call for the same ID returns true.
return false; // no, signal caller to read it
}
Tracer.trace(Tracer.DEBUG, "MessageIDlist: " + name + " 3 exists? " + messageID);

// there is an entry in the table, so we've seen this message already.
// mark that we've seen it again


m.seen = true;
return true;
}

//----------------------------------------------------------

public void reset() { resetHashMap(); }

private void resetHashMap()
{
Collection<MessageID> c = table.values();
Iterator<MessageID> it = c.iterator();
while (it.hasNext())
{
MessageID m = it.next();
// reset() followed by exists() checks and flush() removes every ID not checked in between.
m.seen = false;
}
}
//----------------------------------------------------------
public void add(String messageID) { addHashMap(messageID); }

public void delete(String messageID) {
	table.remove(messageID);
}

private void addHashMap( String messageID )
{
MessageID mid = new MessageID(messageID);
// Replaces any existing entry with a fresh one marked seen.
table.put(messageID, mid);
Tracer.trace(Tracer.DEBUG, "MessageIDlist: " + name + " add " + mid.messageID);
}

public void flush() { flushHashMap(); }

public void flushHashMap()
{
Collection<MessageID> c = table.values();
remove(c.iterator());
}

private void remove(Iterator<MessageID> it)
{
while (it.hasNext())
{
MessageID m = it.next();
if (m.seen == false)
{
// Removing through the values iterator also removes the entry from the map, without a concurrent
// modification error.
it.remove();
}
}
save();
}
}
