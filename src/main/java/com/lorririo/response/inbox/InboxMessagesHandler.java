/*
 * Builds a list of inbox messages from a SAX parse of the server's XML, along with any error code
 * and description. startElement clears the text buffer and opens a new message object at each
 * Message tag, and characters appends text. endElement copies the buffered text into the current
 * message or the error fields, and adds the message to the list when its Message tag closes.
 */
package com.lorririo.response.inbox;

import java.io.CharArrayWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.lorririo.inbox.InboxMessage;

//PURPOSE: XML parsing for inbox messages as we get them from the server.
public class InboxMessagesHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	// buffer the element values ..
	private CharArrayWriter buffer = new CharArrayWriter();

	// parsed values ..
	public String errorCode = "";
	public String errorDescription = "";
	
	/**
	 * Holds messages in the order their Message elements close, and stays empty if none appear.
	 */
	public ArrayList<InboxMessage> messages = new ArrayList<InboxMessage>();
	
	InboxMessage currentMessage;

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		buffer.write(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		//pull out the data and store it as needed ..
		if (localName.equals("ErrorCode")) {

			errorCode = buffer.toString();

		} else if (localName.equals("ErrorDesc")) {

			errorDescription = buffer.toString();

		}else if (localName.equals("MsgSbjt")) {

			// Message fields must sit inside a Message element: until the first Message starts,
			// currentMessage is null and this assignment throws NullPointerException.
			currentMessage.subject = buffer.toString();

		}else if (localName.equals("MsgDate")) {

			currentMessage.date = buffer.toString();

		}else if (localName.equals("MsgTxt")) {

			currentMessage.text = buffer.toString();

		}else if (localName.equals("MsgRead")) {

			currentMessage.read = buffer.toString();

		}else if (localName.equals("AttchTyp")) {

			currentMessage.attachmentType = buffer.toString();

		}else if (localName.equals("Attch")) {

			currentMessage.attachment = buffer.toString();

		}else if (localName.equals("MsgID")) {

			currentMessage.messageId = buffer.toString();

		}else if (localName.equals("Message")) {

			//add the message to the array ..
			messages.add(currentMessage);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {

		if (localName.equals("Message")) {

			// Each Message start gets its own object, so list entries never share state.
			currentMessage = new InboxMessage();
		}
		
		buffer.reset();
	}
}
