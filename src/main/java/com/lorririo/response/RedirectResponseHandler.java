package com.lorririo.response;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//PURPOSE: XML parsing for redirect responses ..
public class RedirectResponseHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	// we'll look for these three elems - buffer the values ..
	private CharArrayWriter buffer = new CharArrayWriter();

	// parsed values ..
	public String errorCode = "";
	public String errorDescription = "";
	public String redirectUrl = "";

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// SAX may deliver one text run in several calls, so chunks are appended, not replaced.
		buffer.write(ch, start, length);
	}

	/**
	 * Names match localName case-sensitively, and a parser fills localName only when it is
	 * namespace-aware.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		//pull out the data and store it as needed ..
		if (localName.equals("ErrorCode")) {

			errorCode = buffer.toString();

		} else if (localName.equals("ErrorDesc")) {

			errorDescription = buffer.toString();

		} else if (localName.equals("redirectURL")) {

			redirectUrl = buffer.toString();

		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {

		// The buffer is cleared at every opening tag, so endElement reads only text since the
		// latest start tag, which is a leaf's full value.
		buffer.reset();
	}
}
