/*
 * Collects alert-setting records from a SAX-parsed response into a map keyed by notification id,
 * keeping only records whose account serial number matches the one given at construction. Every
 * start tag clears the text buffer, a Record start tag creates a new AlertSettings, characters
 * appends text, and each end tag copies the buffered text into the matching field of the current
 * record. A record is stored when its Record tag closes, so its child fields must end before that;
 * ErrorCode and ErrorDesc are kept separately for the caller to read after parsing.
 */
package com.lorririo.parsing;

import com.lorririo.mycards.AlertSettings;

import java.io.CharArrayWriter;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CardListHandler extends DefaultHandler {
	private CharArrayWriter buffer = new CharArrayWriter();

	public AlertSettings currentCard;

	public String errorCode = "";
	public String errorDesc = "";
	private String accSerNo = "";
	/**
	 * A repeated NotificationID value replaces the earlier entry, because HashMap.put overwrites
	 * by key.
	 */
	public HashMap<String, AlertSettings> cardsByNotificationId = new HashMap<String, AlertSettings>();

	public CardListHandler(String accSerNo) {
		this.accSerNo = accSerNo;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		buffer.write(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("ErrorCode")) {
			errorCode = buffer.toString();
		} else if (localName.equals("ErrorDesc")) {
			errorDesc = buffer.toString();
		} else if (localName.equals("UserID")) {
			currentCard.userId = buffer.toString();
		} else if (localName.equals("AccSerNo")) {
			currentCard.accSerNo = buffer.toString();
		} else if (localName.equals("CardSerNo")) {
			currentCard.cardSerNo = buffer.toString();
		} else if (localName.equals("Criteria")) {
			currentCard.criteria = buffer.toString();
		} else if (localName.equals("Editable")) {
			currentCard.editable = buffer.toString();
		} else if (localName.equals("EmailActv")) {
			currentCard.emailActv = buffer.toString();
		} else if (localName.equals("MobileActv")) {
			currentCard.mobileActv = buffer.toString();
		} else if (localName.equals("NotificationID")) {
			currentCard.notificationId = buffer.toString();
		} else if (localName.equals("NotificationStatus")) {
			currentCard.notificationStatus = buffer.toString();
		} else if (localName.equals("PrimaryCard")) {
			currentCard.primaryCard = buffer.toString();
		} else if (localName.equals("Record") && accSerNo.equals(currentCard.accSerNo)) {
			cardsByNotificationId.put(currentCard.notificationId, currentCard);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equals("Record")) {
			currentCard = new AlertSettings();
		}
		buffer.reset();
	}

}
