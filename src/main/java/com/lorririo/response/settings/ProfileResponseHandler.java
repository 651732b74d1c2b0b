/*
 * Pulls a user profile from a SAX parse of an XML response into public strings: name, contact
 * details, country, customer and ID numbers, an auth value and any error fields. Text gathers in
 * one buffer, which startElement clears and characters appends to. endElement hands that text to
 * whichever field's element name matches.
 */
package com.lorririo.response.settings;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//PURPOSE: for getting profile, auth keys, etc
public class ProfileResponseHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	// buffer the element values ..
	private CharArrayWriter buffer = new CharArrayWriter();

	// parsed values ..
	public String errorCode = "";
	public String errorDescription = "";
	public String title = "";
	public String firstName = "";
	public String lastName = "";
	public String countryName = "";
	public String countryCode = "";
	public String email = "";
	public String mobile = "";
	public String systemAuth = "";
	public String custNumber = "";
	public String idNumber = "";
	public String profile = "";

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// One buffer serves all elements, which works because each start tag clears it before that
		// element's text arrives.
		buffer.write(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		//pull out the data and store it as needed ..
		if (localName.equals("ErrorCode")) {

			errorCode = buffer.toString();

		} else if (localName.equals("ErrorDesc")) {

			// Names are compared with equals on the local name, so a tag in another case, or any
			// name not listed, leaves every field unchanged.
			errorDescription = buffer.toString();

		}else if (localName.equals("Title")) {

			title = buffer.toString();

		}else if (localName.equals("SystemAuth")) {

			systemAuth = buffer.toString();

		}else if (localName.equals("CustNumber")) {

			custNumber = buffer.toString();

		}else if (localName.equals("Mobile")) {

			mobile = buffer.toString();

		}else if (localName.equals("Email")) {

			email = buffer.toString();

		}else if (localName.equals("CountryCode")) {

			countryCode = buffer.toString();

		}else if (localName.equals("FirstName")) {

			firstName = buffer.toString();

		}else if (localName.equals("LastName")) {

			lastName = buffer.toString();

		}else if (localName.equals("CountryName")) {

			countryName = buffer.toString();

		}else if (localName.equals("IDNumber")) {

			idNumber = buffer.toString();

		}else if (localName.equals("Profile")) {

			// If Profile occurs more than once, the last one to close sets the value.
			profile = buffer.toString();

		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {

		buffer.reset();
	}
}
