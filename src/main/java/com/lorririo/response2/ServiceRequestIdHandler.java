/*
 * Extracts ErrorCode, ErrorDesc and the SvcReqID value from a SAX-parsed response into public
 * strings, which stay empty until their element is seen. Text from characters calls builds up in
 * one buffer that every start tag clears, so the value read at an end tag is that element's text
 * alone, and the last occurrence wins.
 */
package com.lorririo.response2;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ServiceRequestIdHandler extends DefaultHandler {
	private CharArrayWriter buffer = new CharArrayWriter();

	public String errorCode = "";
	public String errorDesc = "";
	public String serviceRequestId = "";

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
		} else if (localName.equals("SvcReqID")) {
			serviceRequestId = buffer.toString();
		} 
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		buffer.reset();
	}

}
