/*
 * Stores named string values in key=value text files under a base directory, where the last path
 * segment of a name is the key and the segments before it pick the file. Reads go through
 * openReader and take the first line whose key matches. Writes go through FileReadWriter, copying
 * each line back out, replacing the matching one and appending the key if it was absent. The typed
 * getters and setters only convert to and from the string form, and flush does nothing.
 */
package utils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import utils.io.FileReadWriter;
import utils.log.Tracer;

public class Preferences {
	String path;
	
	public Preferences(String name){
		path=name;
	}
	
	/**
	 * Example with path "/p": "ui/main/width" gives "/p/ui/main"; "width", or "/width" with its
	 * slash at index 0, gives "/p" itself; leading slashes are stripped, so "//ui/w" gives
	 * "/p/ui".
	 */
	private String fileName(String name){
		int pos=name.lastIndexOf("/");
		String fpath=path;
		if(pos>0){
			name=name.substring(0, pos);
			while(name.startsWith("/")) name=name.substring(1); 
			fpath=path+"/"+name;
		}
		return fpath;
	}
	
	private String tagName(String name){
		int pos=name.lastIndexOf("/");
		if(pos>=0){
			return name.substring(pos+1);
		}
		return name;
	}
	
	private BufferedReader openReader(String name) {
		// The ".properties" suffix is added here; a missing file is traced and gives null, which
		// readValue treats as an absent key.
		String pathname=fileName(name)+".properties";

		BufferedReader bf=null;
		try{
         	bf = new BufferedReader(new FileReader(pathname));
		}catch(FileNotFoundException ex) {
			Tracer.trace(pathname+" not found "+ex);
		}
		return bf;
	}
	
	private FileReadWriter openWriter(String name) {
		return new FileReadWriter(fileName(name));
	}	
	
	private String readValue(String name) {
        BufferedReader in=openReader(name);
        String tagname=tagName(name);

		if(in==null) return null;
		String s,tag,val;
		try{
			while((s=in.readLine())!=null){
		    	// the value is all after the first '=', and a line without one holds no value
		    	int eq=s.indexOf('=');
		    	if(eq<0) continue;
		        tag=s.substring(0,eq);
		        val=s.substring(eq+1);

		        // Keys compare exactly, spaces included, so the line "width =5" does not match
		        // "width"; the first matching line wins.
		        if(tag.equals(tagname)) return val;
			}
		}catch(IOException ex) {
			Tracer.trace("error reading"+path+"/"+name+" "+ex);
			return null;
		}finally{
			try{ in.close(); }catch(IOException ex) { }
		}

		return null;
	}
	
	private boolean writeValue(String name,String value){
        FileReadWriter pf=openWriter(name);
        if(pf==null) return false;
        String tagname=tagName(name);
        String s,tag,val;
        try{
        	while((s=pf.readLine())!=null){
		        	// a line without '=' is kept as it is
		        	int eq=s.indexOf('=');
		        	if(eq<0) { pf.println(s); continue; }
		        	tag=s.substring(0,eq);
		        	val=s.substring(eq+1);
			        
			        if(tag.equals(tagname)) {
			        	pf.println(tag+"="+value);
			        	// Clearing value marks the key as written, so it is not appended again
			        	// after the loop.
			        	value=null;
		        	}else{
			        	pf.println(tag+"="+val);
		        	}
        	}
        }catch(Exception ex) {
			Tracer.trace("error reading"+path+"/"+name+" "+ex);
			pf.close();
			return false;
        }
        if(value!=null){
        	pf.println(tagname+"="+value);
        }
        
        pf.close();
        
        return true;
	}
	
	public void flush(){
		
	}
	
	public String get(String name,String defval){
		String s;
		if((s=readValue(name))==null) return defval;
		return s;
	}
	
	public int getInt(String name,int defval){
		String s;
		if((s=readValue(name))==null) return defval;
		// A stored value that is not a decimal int throws NumberFormatException instead of falling
		// back to defval; getLong behaves the same.
		Integer i=new Integer(s);
		return i.intValue();
	}
	
	public long getLong(String name,long defval){
		String s;
		if((s=readValue(name))==null) return defval;
		Long l=new Long(s);
		return l.longValue();
	}
	
	public boolean getBoolean(String name,boolean defval){
		String s;
		if((s=readValue(name))==null) return defval;

		// Only the exact strings "true" and "yes" count as true, so "TRUE" or "1" read as false.
		return (s.equals("true") || s.equals("yes"));
	}
	
	/**
	 * The success flag from writeValue is dropped, so a failed write shows only in the trace.
	 */
	public void put(String name,String value){
		writeValue(name,value);
	}
	
	public void putInt(String name,int value){
		writeValue(name,String.valueOf(value));
	}
	
	public void putLong(String name,long value){
		writeValue(name,String.valueOf(value));
	}
	
	public void putBoolean(String name,boolean value){
		if(value){
			writeValue(name,"true");
		}else{
			writeValue(name,"false");
		}
	}
}
