package com.lorririo.inbox;

import java.io.Serializable;

/**
 * A message of the secure inbox, as ReadMail lists it.
 */
public class InboxMessage implements Serializable {

	public String messageId = "";
	public String subject = "";
	public String date = "";
	public String text = "";
	public String read = "";
	public String attachmentType = "";
	public String attachment = "";
}
