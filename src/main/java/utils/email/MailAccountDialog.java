/*
 * Edits one MailAccount in a dialog. The constructor starts from a new empty account or copies the
 * given account's values into the fields, then lays out the fields and the dialog buttons. The
 * fields are written back only when OK is pressed, into that same account object, which getAccount
 * returns. Edits therefore change the caller's object in place.
 */
package utils.email;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import utils.log.Tracer;
import utils.text.WordDictionary;
import utils.ui.HJDialog;
import utils.ui.HJDialogOwner;
import utils.ui.PanelUtils;

public class MailAccountDialog extends HJDialog {
	public static final long serialVersionUID = 1L;    
	
	// input fields
	JTextField server = new JTextField(20);
	JTextField username = new JTextField(20);
	JPasswordField password = new JPasswordField(20);
	JTextField email = new JTextField(30);
 	JTextField reader = new JTextField(20);
    JTextField readerURL = new JTextField(30);
    JCheckBox active = new JCheckBox(WordDictionary.getString("Active"));
    JCheckBox launchReader = new JCheckBox(WordDictionary.getString("LaunchReader"));
	/**
	 * Only these names can be selected. A type not in the list, such as MAPI or CUSTOM, leaves the
	 * blank entry selected, which keeps the account's type.
	 */
	String[] acctypes = {"", "POP", "IMAP", "HTTP"};
	JComboBox mtype = new JComboBox(acctypes);
	
	MailAccount account;
	
	public MailAccountDialog(Frame f, String title, HJDialogOwner owner,
                             MailAccount ma) {
		super(f,title,owner);
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		setContentPane(panel);
		
		// A fresh account has type 0, which maps to no list name, so the blank entry stays
		// selected and saving turns it into POP.
		if (ma == null) account = new MailAccount();
		else {
			account = ma;
			extractValues();
		}
		
		panel.add(getFields());
		// These constraints place the buttons below the fields, anchored south and spanning two
		// columns; they are handed to addButtons.
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		addButtons(gbc);
	}
	
	private JComponent getFields() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,5,5,5);
		    
		PanelUtils.layoutLabelAndField(panel, gbc, "Server", server);
		PanelUtils.layoutLabelAndField(panel, gbc, "Username", username);
		PanelUtils.layoutLabelAndField(panel, gbc, "Password", password);
		PanelUtils.layoutLabelAndField(panel, gbc, "EmailAddress", email);
		  
		PanelUtils.layoutLabelAndField(panel, gbc, "ServerType", mtype);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(active);
		return panel;
	}
	
	public void setEditable(boolean editable) {
		server.setEditable(editable);
		username.setEditable(editable);
		password.setEditable(editable);
		email.setEditable(editable);
		mtype.setEnabled(editable);
		active.setEnabled(editable);
	}

	public void setType(int type) {
		// typeToString gives the empty string for an unknown code, which selects the blank entry.
		// A name the list lacks, such as MAPI, leaves the current selection unchanged, because the
		// combo box is not editable.
		mtype.setSelectedItem(MailAccount.typeToString(type));
	}
	
	private void extractValues() {
		if (account == null) {
			Tracer.trace("account is null");
			return;
		}
		server.setText(account.server);
		username.setText(account.username);
		password.setText(account.password);
		email.setText(account.emailAddr);
		active.setSelected(account.active);
		mtype.setSelectedItem(account.typeString());
	}
	
	private void setValues() {
		if (account == null) {
			Tracer.trace("account is null");
			return;
		}
		account.server = server.getText();
		account.username = username.getText();
		// The password field yields a character array, which is turned into a String for storage
		// in the account.
		account.password = new String(password.getPassword());
		account.emailAddr = email.getText();
		account.active = active.isSelected();
		// The blank entry keeps a type the list does not hold, such as MAPI; with no type it is POP.
		String type = (String)mtype.getSelectedItem();
		if (type.length() > 0 || account.typeString().length() == 0) account.setType(type);
	}

	protected boolean okPressed() {
		// The fields are copied into the account before OK is reported as handled.
		setValues();
		return true;
	}
	
	public MailAccount getAccount() {
		return account;
	}
}
