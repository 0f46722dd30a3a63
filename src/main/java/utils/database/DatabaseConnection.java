/*
 * Holds one shared MySQL connection for the process and runs text queries on it. The first
 * getInstance call builds the instance and connects, and later calls return it unchanged, ignoring
 * any arguments. queryDB makes a new Statement for each query and keeps it in sth, which
 * getWarning and close then use, so they see only the latest statement.
 */
package utils.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

public class DatabaseConnection {	
	String hostname="";
	String dbname="";
	String dbuser="";
	String dbpwd="";
	
	private Connection conn = null;
	private Statement sth;

	private static DatabaseConnection instance = null;
	
	private DatabaseConnection(String host,String db,String user,String pwd) throws Exception {
		hostname=host;
		dbname=db;
		dbuser=user;
		dbpwd=pwd;
		connectToDB();
	}
	
	public static DatabaseConnection getInstance() throws Exception {
		if(instance==null) instance=new DatabaseConnection("localhost","","","");
		return instance;
	}

	public static DatabaseConnection getInstance(String host,String db,String user,String pwd) throws Exception {
		if(instance==null) instance=new DatabaseConnection(host,db,user,pwd);
		return instance;
	}
	
	private void connectToDB() throws Exception {
		if(conn==null) {
			Class.forName("com.mysql.jdbc.Driver").newInstance();
			conn = DriverManager.getConnection("jdbc:mysql://" + hostname + "/" + dbname + "?user=" + dbuser + "&password=" + dbpwd);
		}
	}

	public ResultSet queryDB(String query) throws Exception {
		ResultSet res=null;
		try{
			sth=conn.createStatement();
			res=sth.executeQuery(query);
		}catch(SQLException ex) {
			// a query that fails on a working connection is the query's fault
			if (conn.isValid(5)) throw ex;
			// try to reconnect, closing what is left of the lost connection
			try { conn.close(); } catch (SQLException e) { }
			// Clearing conn lets connectToDB open a fresh connection; the retry runs only once, so
			// a second failure propagates to the caller.
			conn=null;
			connectToDB();
			sth=conn.createStatement();
			res=sth.executeQuery(query);
		}

		return res;
	}



	public SQLWarning getWarning() throws Exception{
		SQLWarning w = null;
		
		w = sth.getWarnings();
		// Falls back to the connection's warnings when the last statement has none.
		if (null == w || w.toString().equals("")){
			w = conn.getWarnings();
		}
		return w;
	}

	public void close() throws Exception{
		// conn is closed without a null check, so close needs a connected instance.
		if (sth != null) sth.close();
		conn.close();
	}
}
