/*
 * Checks that AddressBookFactory picks the book type from the text. An LDIF export with dn and cn
 * lines gives a NetscapeAddressBook, a quoted CSV header gives an OutlookAddressBook, and empty or
 * blank input gives null. Also checks names, counts and lookups for each type, and that a failing
 * reader leaves an Outlook book empty instead of hanging.
 */
package utils.email;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class AddressBookTest {

    static BufferedReader reader(String text) {
        return new BufferedReader(new StringReader(text));
    }

    @Test
    void netscapeExportIsReadIntoANetscapeBook() {
        // The input starts with a blank line, and blank lines separate the entries; each entry's
        // cn becomes the name for its mail.
        AddressBook book = AddressBookFactory.getAddressBook(reader("\n"
            + "dn: cn=john,mail=john@example.org\n"
            + "cn: john\n"
            + "mail: john@example.org\n"
            + "objectclass:inetorgperson\n"
            + "\n"
            + "dn: cn=mary,mail=mary@example.org\n"
            + "cn: Mary Major\n"
            + "mail: mary@example.org\n"
            + "givenname: Mary\n"));
        assertTrue(book instanceof NetscapeAddressBook);
        assertEquals(2, book.getNumberOfEmailAddress());
        assertTrue(book.isInAddressBook("john@example.org"));
        assertEquals("john", book.getName("john@example.org"));
        assertEquals("Mary Major", book.getName("mary@example.org"));
        String[] all = book.getAllEmailAddresses();
        Arrays.sort(all);
        assertArrayEquals(new String[] {"john@example.org", "mary@example.org"}, all);
    }

    @Test
    void outlookExportIsReadIntoAnOutlookBook() {
        // The name joins Title, First, Middle and Last Name with single spaces, skipping empty
        // ones, and each of the three e-mail columns maps to that name.
        AddressBook book = AddressBookFactory.getAddressBook(reader(
            "\"Title\",\"First Name\",\"Middle Name\",\"Last Name\",\"E-mail Address\",\"E-mail 2 Address\",\"E-mail 3 Address\"\n"
          + "\"Dr\",\"Ada\",\"\",\"Lovelace\",\"ada@example.org\",\"\",\"\"\n"
          + "\n"
          + "\"\",\"Alan\",\"M\",\"Turing\",\"alan@example.org\",\"turing@example.net\",\"at@example.com\"\n"));
        assertTrue(book instanceof OutlookAddressBook);
        // Ada has one address and Alan three; empty e-mail cells add nothing, and the blank line
        // between rows adds no entry.
        assertEquals(4, book.getNumberOfEmailAddress(), "every address counts");
        assertEquals("Dr Ada Lovelace", book.getName("ada@example.org"));
        assertEquals("Alan M Turing", book.getName("at@example.com"));
        assertTrue(book.isInAddressBook("turing@example.net"));
        assertFalse(book.isInAddressBook(""));

        book = AddressBookFactory.getAddressBook(reader(
            "\"First Name\",\"Last Name\",\"Suffix\",\"E-mail Address\"\n"
          + "\"Sam\",\"Davis, Jr.\",\"\",\"sam@example.org\"\n"));
        assertEquals("Sam Davis, Jr.", book.getName("sam@example.org"), "a comma inside quotes stays in its value");
    }

    @Test
    void aFailingStreamEndsTheOutlookBook() {
        // Every read throws IOException, so the book has to stop at the first failure.
        BufferedReader failing = new BufferedReader(new java.io.Reader() {
            public int read(char[] b, int off, int len) throws java.io.IOException { throw new java.io.IOException("gone"); }
            public void close() { }
        });
        // The header line is passed directly, and the preemptive five-second timeout fails the
        // test if reading keeps retrying the failing stream.
        OutlookAddressBook book = assertTimeoutPreemptively(java.time.Duration.ofSeconds(5),
            () -> new OutlookAddressBook("\"E-mail Address\"", failing));
        assertEquals(0, book.getNumberOfEmailAddress());
    }

    @Test
    void emptyInputGivesNoBook() {
        assertNull(AddressBookFactory.getAddressBook(reader("")));
        assertNull(AddressBookFactory.getAddressBook(reader("\n\n")));
    }
}
