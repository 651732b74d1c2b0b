/*
 * Picks the error code and description out of a SAX-parsed XML status response and ignores every
 * other element. startElement clears the buffer, characters appends text, and endElement copies it
 * into the matching field.
 */
package com.lorririo.response.settings;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//PURPOSE: XML parsing for error handling ..
public class StatusResponseHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	// buffer the element values ..
	private CharArrayWriter buffer = new CharArrayWriter();

	// parsed values ..
	public String errorCode = "";
	public String errorDescription = "";
	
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

			// An empty <ErrorCode/> still runs this branch and sets errorCode to the empty string,
			// the same as its starting value.
			errorCode = buffer.toString();

		} else if (localName.equals("ErrorDesc")) {

			errorDescription = buffer.toString();

		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {

		// Clearing here rather than at the end tag drops any whitespace between elements before
		// the next element's text starts.
		buffer.reset();
	}
}
