/*
 * Builds one SMTP message from values set through the setters, then sends it with sendMessage,
 * which creates a JavaMail session for the configured host, fills a MimeMessage, adds extra
 * headers, connects and sends. The two inner listener classes, registered on the transport, record
 * progress in status and set the complete and deliveredOK flags as connection and delivery events
 * arrive. Callers set every value before sendMessage and then poll completed(), delivered() and
 * status() for the outcome.
 */
package utils.email;

import java.util.AbstractSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.event.ConnectionAdapter;
import javax.mail.event.ConnectionEvent;
import javax.mail.event.TransportAdapter;
import javax.mail.event.TransportEvent;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import utils.log.Tracer;

public class MailSender {
String mailHost = "";
String from = "unknown";
String subject = "";
String rcpt = "";
String body = "";
String trailer = "";
String contentType = "text/plain";
String status = null;

/**
 * Volatile because listener callbacks may run on a thread other than the one polling completed()
 * and delivered().
 */
volatile boolean complete = false;	// set once sending has finished or failed
volatile boolean deliveredOK = false;

public MailSender(String host) {
mailHost = host;
}

// implementation

private void reportStatus(String text) { status = text; }
public boolean completed() { return complete; }
public boolean delivered() { return deliveredOK; }
public String status() { return status; }

// event listeners
class ConnectionHandler extends ConnectionAdapter {
public void opened(ConnectionEvent e) {
reportStatus("Connection opened.");
}
public void disconnected(ConnectionEvent e) {
reportStatus("Connection disconnected.");
complete =  true;
}
public void closed(ConnectionEvent e) {
// closing after the send keeps the send's outcome as the status
if (!complete) reportStatus("Connection closed.");
// A close without any delivery event still ends the wait, so a caller polling completed() does not
// loop forever.
complete = true;
}
}

class TransportHandler extends TransportAdapter {
public void messageDelivered(TransportEvent e) {
reportStatus("Message delivered.");
complete = true;
deliveredOK = true;
}
public void messageNotDelivered(TransportEvent e) { 
reportStatus("Message NOT delivered.");
complete = true;
}
public void messagePartiallyDelivered(TransportEvent e) { 
// Partial delivery leaves complete unset; a later close or error path sets it.
reportStatus("Message partially delivered.");
}
}

// --------------- additional headers

private HashMap<String, String> headers = new HashMap<String, String>();

public void setHeader(String name, String value) {
	// A second call with the same name replaces the earlier value.
	headers.put(name, value);
}

private void addHeaders(Message m) throws MessagingException
{
	AbstractSet<String> keys = (AbstractSet<String>) headers.keySet();
	Iterator<String> it = keys.iterator();
	while (it.hasNext())
	{
		String name = it.next();
		String value = headers.get(name);
		// addHeader appends rather than replaces, so these sit alongside the subject, date and
		// from headers set earlier.
		m.addHeader(name, value);
	}
}

// ---------------

public void setContentType(String type) { contentType = type; }
public void setTrailer(String s) { trailer = s; }

public void setSubject(String subj) {
subject = subj;
}

public void setFrom(String f) {
from = f;
}

public void setRecipient(String to) {
// Each call appends to a comma separated list, e.g. "a@x" then "b@y" gives "a@x,b@y", which
// InternetAddress.parse in sendMessage splits back into two addresses.
if (rcpt.length() == 0) rcpt = to; 
else rcpt += ("," + to);		 // allow multiple recipients
}

public void addLine(String str) {
body += (str + "\n");
}

public void sendMessage() {
// add the mail host to the available properties
Properties properties = new Properties();
properties.put("mail.smtp.host", mailHost);
// mail.from gives the session a default sender address.
properties.put("mail.from", from);

Session session = Session.getInstance(properties, null);
Transport transport = null;

try
{
// Construct the message
Message message = new MimeMessage(session);
// To 
InternetAddress[] address = InternetAddress.parse(rcpt);
message.setRecipients(Message.RecipientType.TO, address);
//Message.RecipientType types include CC and BCC. To, CC, or BCC take
//InternetAddress arrays as a parameter

// Subject
message.setSubject(subject);
message.setSentDate(new Date());
message.setFrom(new InternetAddress(from));

addHeaders(message);

body += trailer;
message.setContent(body, contentType);

// get transport and specify which address we will get
transport = session.getTransport(address[0]);

// Listeners are attached before connect() so the opened event is reported.
transport.addConnectionListener(new ConnectionHandler());
transport.addTransportListener(new TransportHandler());

transport.connect();

transport.sendMessage(message, address);
		
} // end try
catch (MessagingException ex)
{
Tracer.trace(ex);
String msg = ex.toString();
int pos;
// Drops the exception class prefix, e.g. "javax.mail.SendFailedException: Invalid Addresses"
// becomes " Invalid Addresses", leading space included.
if (( pos = msg.indexOf(":")) != -1) msg = msg.substring(pos+1);
reportStatus(msg);
// Every failure path sets complete so pollers stop waiting even when no transport event fired.
complete = true;
}
catch (Exception e)
{
Tracer.trace(e);
reportStatus("Unknown error sending message" + e);
complete = true;
}
finally
{
// close the connection once the message is sent or has failed
try { if (transport != null) transport.close(); } catch (MessagingException ex) { }
}
}

} // end class MailSender
