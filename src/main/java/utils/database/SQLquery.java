/*
 * Builds UPDATE, SELECT, INSERT and REPLACE statements as strings by concatenation. Values pass
 * through escape and are single-quoted, while table names, field names, where clauses and order-by
 * text are inserted exactly as given. fields and values are parallel arrays matched by index.
 */
package utils.database;

public class SQLquery {
	// escapes backslashes and single quotes for use inside a quoted MySQL literal
	private static String escape(String value) {
		if (value == null) return null;
		// Backslashes are doubled before quotes are escaped, so the backslash added before a quote
		// is not doubled again: a\b'c becomes a\\b\'c.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	public static String createUpdateQuery(String table, String[] fields, String[] values,
		String whereField, String whereValue) throws Exception
	{
		// Example: whereField "id" and whereValue "7" give id='7'; a null value becomes the text
		// 'null' through concatenation, not SQL NULL.
		String whereClause = whereField + "=" + "'" + escape(whereValue) + "'";

		return createUpdateQuery(table, fields, values, whereClause);
	}    
	
	public static String createUpdateQuery(String table, String[] fields, String[] values,
		String whereField1, String whereValue1, String whereField2, String whereValue2) throws Exception
	{
		String whereClause = whereField1 + "=" + "'" + escape(whereValue1) + "'" + " AND " +
			whereField2 + "=" + "'" + escape(whereValue2) + "'";

		return createUpdateQuery(table, fields, values, whereClause);
	}

	public static String createUpdateQuery(String table, String[] fields, String[] values,
		String whereClause) throws Exception
	{
		String query = "UPDATE " + table + " SET ";

		// values must hold at least fields.length entries, or the loop throws
		// ArrayIndexOutOfBoundsException. Example: fields {a,b} and values {x,O'B} give SET a='x',
		// b='O\'B'.
		for (int i=0;i<fields.length;i++)
                {
			query = query + fields[i] + "=" + "'" + escape(values[i]) + "'";

			if (i<fields.length-1) query = query + ", ";
		}
		query = query + " WHERE " + whereClause;

		return query;
    }

    public static String createSelectQuery(String table, String[] fields, String whereClause,String orderby)
            throws Exception {
        String query = "select  ";

        for (int i=0;i<fields.length;i++)
        {
            query = query + fields[i] ;

            if (i<fields.length-1) query = query + ", ";
        }
        // WHERE is always written, so an empty whereClause leaves a bare WHERE; orderby is added
        // only when it is non-null and non-empty.
        query = query + " from "+ table + " WHERE " + whereClause;
        if(orderby!=null && !orderby.equals("")) query=query+" order by "+orderby;
        return query;
    }
	
	public static String createInsertQuery(String table, String[] fields, String[] values)
            throws Exception
	{
		String query = "INSERT INTO " + table + " (";
        
		for (int i=0;i<fields.length;i++)
		{
			query = query + fields[i];
                
			if (i<fields.length-1) query = query + ", ";
		}
        
		query = query + ") VALUES (";
		for (int i=0;i<fields.length;i++)
		{
			query = query + "'" + escape(values[i]) + "'";
                
			if (i<fields.length-1) query = query + ", ";
		}
		query = query + ")";
        
		return query;
	}
	public static String createReplaceQuery(String table, String[] fields, String[] values)
            throws Exception
	{
		String query = "REPLACE INTO " + table + " (";
                
		for (int i=0;i<fields.length;i++)
		{
			query = query + fields[i];
                
			if (i<fields.length-1) query = query + ", ";
		}
		query = query + ") VALUES (";
		// Unlike the insert builder, this value list runs over values.length, so the column and
		// value counts follow the two array lengths separately.
		for (int i=0;i<values.length;i++)
		{
			query = query + "'" + escape(values[i]) + "'";
                
			if (i<values.length-1) query = query + ", ";
		}
		query = query + ")";
                
		return query;
	}
}
