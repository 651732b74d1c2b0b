/*
 * Collects the text of selected elements during a SAX parse: characters are buffered from the last
 * start tag and copied into a public field when that element ends. Every field starts as an empty
 * string, so an element missing from the reply leaves its field empty.
 */
package com.lorririo.balance;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the reply of GetSummaryMR: the error fields and the available Membership Rewards points.
 */
public class BalanceXmlHandler extends DefaultHandler {
	private CharArrayWriter buffer = new CharArrayWriter();

	public String errorCode = "";
	public String errorDesc = "";
	public String availableBalance = "";

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		buffer.write(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Matched on localName, which SAX fills only when the parser is namespace-aware.
		if (localName.equals("ErrorCode")) {
			errorCode = buffer.toString();
		} else if (localName.equals("ErrorDesc")) {
			errorDesc = buffer.toString();
		} else if (localName.equals("AvailableBalance")) {
			availableBalance = buffer.toString();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		buffer.reset();
	}

}
