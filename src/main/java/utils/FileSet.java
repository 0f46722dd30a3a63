/*
 * Collects the regular files under one directory tree, keeping only those whose names match a
 * regular expression when one is set. The first call to toArray, iterator or size runs scan once
 * and caches the result in fileList, so setters called after that do not change what is returned.
 * A dir set directly wins over basedir, and with neither set the list is empty.
 */
package utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileSet {
	String basedir;
	String includes;
	File dir;
	ArrayList<File> fileList=null;
	
	public File[] toArray(){
		if(fileList==null){
			scan();
		}
		return fileList.toArray(new File[0]);
	}
	
	public Iterator iterator(){
		if(fileList==null){
			scan();
		}
		return fileList.iterator();
	}
	
	public int size() {
		if(fileList==null){
			scan();
		}
		return fileList.size();
	}

	public boolean isFilesystemOnly(){ return true; }
	
	Pattern filePattern=null;
	private void scan(){
		fileList=new ArrayList<File>();
		// The pattern must match the whole file name: ".*\.txt" keeps "a.txt", but "txt" alone
		// keeps nothing.
		if(includes!=null) filePattern=Pattern.compile(includes);
		
		if(dir!=null){
			scanDir(dir);
		}else if(basedir!=null){
			dir=new File(basedir);
			scanDir(dir);
		}
	}
	
	private void scanDir(File dir){
		File flist[]=dir.listFiles();
		// missing or unreadable directory
		if(flist==null) return;
		for(File f: flist){
			// Directories are only descended into, never added or tested against the pattern.
			if(f.isDirectory()){
				scanDir(f);
			}else if(filePattern!=null){
				Matcher m=filePattern.matcher(f.getName());
				if(m.matches()){
					fileList.add(f);
				}
			}else{
				fileList.add(f);
			}
		}
	}

	public String getBasedir() {
		return basedir;
	}

	public void setBasedir(String basedir) {
		this.basedir = basedir;
	}

	public String getIncludes() {
		return includes;
	}

	public void setIncludes(String includes) {
		this.includes = includes;
	}

	public File getDir() {
		return dir;
	}

	public void setDir(File dir) {
		this.dir = dir;
	} 
	
}
