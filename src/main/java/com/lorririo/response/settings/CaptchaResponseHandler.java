package com.lorririo.response.settings;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//PURPOSE: XML parsing for captcha responses
public class CaptchaResponseHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	// we'll look for these three elems - buffer the values ..
	private CharArrayWriter buffer = new CharArrayWriter();

	// parsed values ..
	public String captcha = "";
	/**
	 * All three stay empty when their tags are absent, so callers test for "" rather than null.
	 */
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

	/**
	 * Tag names are case-sensitive: the lowercase "captcha" is matched, and "Captcha" would not
	 * be.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		//pull out the data and store it as needed ..
		if (localName.equals("captcha")) {

			captcha = buffer.toString();

		} else if (localName.equals("ErrorCode")) {

			errorCode = buffer.toString();

		} else if (localName.equals("ErrorDesc")) {

			errorDescription = buffer.toString();

		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {

		// Clearing here scopes each value to one leaf element.
		buffer.reset();
	}
}
