/*
 * Reads the address book file named by the first argument and fills a two-column table with one
 * row per e-mail address and its name. It then shows the table in a window that ends the program
 * when closed.
 */
package utils.examples;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import utils.email.AddressBook;
import utils.email.AddressBookFactory;
import utils.table.XTable;

/**
 * Lists the names and addresses of a Netscape LDIF or Outlook CSV address book export
 * in a sorted, striped table.
 */
public class AddressBookViewer {
  public static void main(String[] args) throws Exception {
    AddressBook book= AddressBookFactory.getAddressBook(new BufferedReader(new FileReader(args[0])));
    DefaultTableModel model= new DefaultTableModel(new Object[] {"Name", "E-mail address"}, 0);
    // A null book leaves the table empty, with only its two headers.
    if (book != null) {
      for (String address : book.getAllEmailAddresses()) model.addRow(new Object[] {book.getName(address), address});
    }
    XTable table= new XTable(model, XTable.SORTED);
    table.enableFeature(XTable.STRIPED);

    JFrame frame= new JFrame("Address book: " + args[0]);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(new JScrollPane(table));
    frame.setSize(500, 300);
    frame.setVisible(true);
  }
}
