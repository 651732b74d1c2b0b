/*
 * Reads PayPal settings fields and any error code and description from a SAX-parsed XML response
 * into public strings. startElement empties the buffer and characters appends each text chunk.
 * endElement stores the buffered text in the field matched by the closing element's local name,
 * which must match exactly, case included.
 */
package com.lorririo.response.settings;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//PURPOSE: XML parsing for PayPal settings responses ..
public class PayPalSettingsHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	// buffer the element values ..
	private CharArrayWriter buffer = new CharArrayWriter();

	// parsed values ..
	public String serialNumber = "";
	/**
	 * Every field starts as the empty string, so an element missing from the response cannot be
	 * told apart from one with no text.
	 */
	public String correlationId = "";
	public String requestorId = "";
	public String errorCode = "";
	public String errorDescription = "";
	public String url = "";
	public String payPalEmailAddress = "";
	public String profile = "";
	
	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// SAX may split an element's text over several calls, so chunks are appended rather than
		// assigned.
		buffer.write(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		//pull out the data and store it as needed ..
		if(localName.equals("SerNo")){
			
			serialNumber = buffer.toString();
			
		}else if(localName.equals("CorrelationID")){
			
			correlationId = buffer.toString();
			
		}else if(localName.equals("RequestorID")){
			
			requestorId = buffer.toString();
			
		}else if (localName.equals("ErrorCode")) {

			errorCode = buffer.toString();

		} else if (localName.equals("ErrorDesc")) {

			errorDescription = buffer.toString();

		}else if (localName.equals("Url")) {

			url = buffer.toString();

		}else if (localName.equals("PayPal_EmailAddress")) {

			payPalEmailAddress = buffer.toString();

		}else if (localName.equals("Profile")) {

			profile = buffer.toString();

		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {

		buffer.reset();
	}
}
