/*
 * Captures only ErrorCode and ErrorDesc from a SAX-parsed response, leaving both empty if absent.
 * Text accumulates across characters calls and is cleared at each start tag, so each end tag reads
 * just its own element's text, and every other element is ignored.
 */
package com.lorririo.response2;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StatusHandler extends DefaultHandler {
	private CharArrayWriter buffer = new CharArrayWriter();

	public String errorCode = "";
	public String errorDesc = "";
	public String statusMessage = "";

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
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		buffer.reset();
	}

}
