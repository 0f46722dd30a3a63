/*
 * Against a live MariaDB reached through system properties with local defaults, rebuilds a people
 * table. It checks that DatabaseConnection runs SELECTs built by SQLquery, and that SQLquery's
 * insert, update and replace statements store quotes and backslashes unchanged. It also checks
 * that a failing query keeps the same session and that a truncating cast leaves a warning.
 */
package utils.database;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** Needs MariaDB: .ci/run starts it with database utils_test, user utils, password utils. */
class DatabaseTest {
    static final String HOST = System.getProperty("db.host", "localhost");
    static final String DB = System.getProperty("db.name", "utils_test");
    static final String USER = System.getProperty("db.user", "utils");
    static final String PASSWORD = System.getProperty("db.password", "utils");

    static final String[] FIELDS = {"id", "name", "note"};

    @Test
    void selectReturnsTheRowsAndBuiltStatementsKeepQuotesAndBackslashes() throws Exception {
        // The test's own connection sets up the table and runs the built statements, apart from
        // the connection under test.
        try (Connection own = DriverManager.getConnection("jdbc:mysql://" + HOST + "/" + DB, USER, PASSWORD);
             Statement st = own.createStatement()) {
            st.execute("DROP TABLE IF EXISTS people");
            st.execute("CREATE TABLE people (id VARCHAR(10) PRIMARY KEY, name VARCHAR(50), note VARCHAR(50))");
            st.execute("INSERT INTO people VALUES ('1', 'Ann', 'a'), ('2', 'Bob', 'b'), ('3', 'Cy', 'c')");

            DatabaseConnection db = DatabaseConnection.getInstance(HOST, DB, USER, PASSWORD);
            // The condition skips id 2, and name desc puts Cy before Ann.
            ResultSet rs = db.queryDB(SQLquery.createSelectQuery("people", new String[] {"id", "name"}, "id <> '2'", "name desc"));
            assertTrue(rs.next());
            assertEquals("Cy", rs.getString("name"));
            assertTrue(rs.next());
            // Only id and name were selected, so column 2 is name.
            assertEquals("Ann", rs.getString(2));
            assertFalse(rs.next());

            // Holds single quotes, double quotes and backslashes, including a backslash right
            // before a quote, all of which must be escaped in a MySQL string literal for the value
            // to come back unchanged.
            String tricky = "O'Neil \\ \"quoted\" \\'";
            st.execute(SQLquery.createInsertQuery("people", FIELDS, new String[] {"4", tricky, "x'y"}));
            st.execute(SQLquery.createUpdateQuery("people", new String[] {"note"}, new String[] {"back\\slash"}, "name", tricky));
            // With the two key pairs id 2 and note b, only Bob's row matches and becomes Bo'b.
            st.execute(SQLquery.createUpdateQuery("people", new String[] {"name"}, new String[] {"Bo'b"}, "id", "2", "note", "b"));
            // Replacing the existing id 3 overwrites the whole row, as the expected C'y and it's
            // show.
            st.execute(SQLquery.createReplaceQuery("people", FIELDS, new String[] {"3", "C'y", "it's"}));

            rs = db.queryDB(SQLquery.createSelectQuery("people", FIELDS, "1=1", "id"));
            String[][] expected = {{"1", "Ann", "a"}, {"2", "Bo'b", "b"}, {"3", "C'y", "it's"}, {"4", tricky, "back\\slash"}};
            for (String[] row : expected) {
                assertTrue(rs.next());
                assertArrayEquals(row, new String[] {rs.getString(1), rs.getString(2), rs.getString(3)});
            }
            assertFalse(rs.next());

            // CONNECTION_ID is unique per server session, so equal ids before and after the failed
            // query prove the session survived.
            rs = db.queryDB("SELECT CONNECTION_ID()");
            rs.next();
            long connection = rs.getLong(1);
            assertThrows(java.sql.SQLException.class, () -> db.queryDB("SELEKT 1"));
            rs = db.queryDB("SELECT CONNECTION_ID()");
            rs.next();
            assertEquals(connection, rs.getLong(1), "a bad query keeps the connection");

            // MariaDB casts '12abc' to 12 and records a truncated-value warning, which getWarning
            // must then report.
            db.queryDB("SELECT CAST('12abc' AS SIGNED)");
            assertNotNull(db.getWarning(), "a truncation warning");
            db.close();
        }
    }
}
