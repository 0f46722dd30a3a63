/*
 * Checks MailAccountList and MailAccountDialog. The list, kept per service name in a .mal file
 * under data, gets accounts added, updated, deactivated and deleted. The changes must still be
 * there after switching to another service and back, and the list must serve as both table and
 * combo box model. The dialog must fill its fields from an account and write edits back into the
 * same account on OK. It must keep a type its combo does not hold, and build a new POP account
 * when given none.
 */
package utils.email;

import static org.junit.jupiter.api.Assertions.*;
import static utils.SwingHelp.*;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

import utils.text.WordDictionary;
import utils.ui.HJDialogOwner;

class MailAccountTest {

    static MailAccount account(String server, String user, String type) {
        return new MailAccount(server, user, "pw", type);
    }

    @Test
    void accountListPersistsChangesAndServesTableAndComboModels() {
        new File("data").mkdirs();
        // Deleting both list files makes each service start empty, which the row count of 0
        // checks.
        new File("data/mailtest.mal").delete();
        new File("data/othertest.mal").delete();
        MailAccountList list = MailAccountList.getInstance("mailtest");
        assertSame(list, MailAccountList.getInstance("mailtest"), "the same service keeps its instance");
        assertEquals(0, list.getRowCount());
        List<Integer> events = new ArrayList<Integer>();
        // Only contentsChanged is recorded, and its index1 is the affected row, so the two adds
        // give 0 then 1.
        list.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) { }
            public void intervalRemoved(ListDataEvent e) { }
            public void contentsChanged(ListDataEvent e) { events.add(e.getIndex1()); }
        });

        MailAccount pop = account("pop.example.org", "ann", "POP");
        MailAccount imap = account("imap.example.org", "bob", "IMAP");
        imap.emailAddr = "bob@example.org";
        list.add(pop);
        list.add(imap);
        assertEquals(List.of(0, 1), events);
        // update gets a separate object with the same server and user. The later reads show the
        // stored entry took its HTTP type and new password.
        MailAccount changed = account("pop.example.org", "ann", "HTTP");
        changed.password = "new";
        list.update(changed);
        list.setActive(imap, false);

        // Switching to othertest and back checks that the mailtest changes are still there
        // afterwards.
        MailAccountList other = MailAccountList.getInstance("othertest");
        assertNotSame(list, other, "another service loads its own list");
        assertEquals(0, other.getSize());

        MailAccountList again = MailAccountList.getInstance("mailtest");
        assertEquals(2, again.getRowCount());
        // Ann has no emailAddr and shows as user@server, while Bob shows the address set on him.
        assertEquals("ann@pop.example.org", again.getValueAt(0, 0));
        assertEquals("bob@example.org", again.getElementAt(1));
        assertEquals(MailAccount.HTTP, again.getSelectedAccount(0).type);
        assertEquals("new", again.getSelectedAccount(0).password);
        assertFalse(again.getSelectedAccount(1).active);
        // A row past the end gives null rather than an exception.
        assertNull(again.getSelectedAccount(2));
        assertEquals(1, again.getColumnCount());
        again.setSelectedItem("bob@example.org");
        assertEquals("bob@example.org", again.getSelectedItem());
        assertEquals(2, new JTable(again).getRowCount());

        // The object passed has type POP while the stored one is HTTP, and the delete still
        // removes it.
        again.delete(account("pop.example.org", "ann", "POP"));
        // After another switch away and back, only Bob's account remains.
        MailAccountList.getInstance("othertest");
        assertEquals(1, MailAccountList.getInstance("mailtest").getSize());
        assertEquals("bob@example.org", MailAccountList.getInstance("mailtest").getElementAt(0));
    }

    @Test
    void dialogShowsTheFieldsAndWritesThemBackOnOk() throws Exception {
        WordDictionary.init("dict");
        WordDictionary.reload("Words", "en", "GB");
        HJDialogOwner owner = new HJDialogOwner() {
            public void showHelp(String filename) { }
            public Frame getFrame() { return null; }
        };
        MailAccount ma = account("mail.example.org", "cy", "IMAP");
        ma.emailAddr = "cy@example.org";
        MailAccountDialog dialog = new MailAccountDialog(null, "Account", owner, ma);
        assertEquals("mail.example.org", dialog.server.getText());
        assertEquals("cy", dialog.username.getText());
        assertEquals("pw", new String(dialog.password.getPassword()));
        assertEquals("IMAP", dialog.mtype.getSelectedItem());
        assertTrue(dialog.active.isSelected());

        show(dialog);
        // The edits and the OK click run on the event thread. invokeAndWait returns only after the
        // click has been handled, so the assertions below see the result.
        SwingUtilities.invokeAndWait(() -> {
            dialog.server.setText("new.example.org");
            dialog.mtype.setSelectedItem("POP");
            dialog.active.setSelected(false);
            button(dialog.getContentPane(), "OK").doClick();
        });
        assertFalse(dialog.isShowing());
        assertTrue(dialog.wasOkPressed());
        assertSame(ma, dialog.getAccount());
        assertEquals("new.example.org", ma.server);
        assertEquals(MailAccount.POP, ma.type);
        assertFalse(ma.active);

        // The null type is replaced by MAPI, which the type combo does not list, and OK must leave
        // it as MAPI.
        MailAccount mapi = account("exchange.example.org", "ed", null);
        mapi.type = MailAccount.MAPI;
        MailAccountDialog other = new MailAccountDialog(null, "MAPI", owner, mapi);
        SwingUtilities.invokeAndWait(() -> button(other.getContentPane(), "OK").doClick());
        assertEquals(MailAccount.MAPI, mapi.type, "a type the list does not hold is kept");

        // Without an account, OK builds a new one from the fields, with POP as its type.
        MailAccountDialog blank = new MailAccountDialog(null, "New", owner, null);
        SwingUtilities.invokeAndWait(() -> {
            blank.username.setText("dee");
            blank.server.setText("d.example.org");
            button(blank.getContentPane(), "OK").doClick();
        });
        assertEquals("dee@d.example.org", blank.getAccount().toString());
        assertEquals(MailAccount.POP, blank.getAccount().type);
    }
}
