/*
 * Turns each Record element of a SAX-parsed response into a ServiceRequest and collects them in
 * document order in records, alongside any ErrorCode and ErrorDesc. A Record start tag creates the
 * current object, and the SvcReqType, CreateDate, CustMsg, SvcReqID and SvcReqStatus end tags fill
 * it from the buffered text. The Record end tag appends it.
 */
package com.lorririo.response2;

import com.lorririo.service.ServiceRequest;

import java.io.CharArrayWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ServiceRequestListHandler extends DefaultHandler {
	private CharArrayWriter buffer = new CharArrayWriter();

	public String errorCode = "";
	public String errorDesc = "";
	public ArrayList<ServiceRequest> records = new ArrayList<ServiceRequest>();
	ServiceRequest currentRecord;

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
		} else if (localName.equals("SvcReqType")) {
			currentRecord.svcReqType = buffer.toString();
		} else if (localName.equals("CreateDate")) {
			currentRecord.createDate = buffer.toString();
		} else if (localName.equals("CustMsg")) {
			currentRecord.custMsg = buffer.toString();
		} else if (localName.equals("SvcReqID")) {
			currentRecord.svcReqId = buffer.toString();
		} else if (localName.equals("SvcReqStatus")) {
			currentRecord.svcReqStatus = buffer.toString();
		} else if (localName.equals("Record")) {
			records.add(currentRecord);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equals("Record")) {
			currentRecord = new ServiceRequest();
		}
		// The reset runs on every start tag, after the Record check, so each child's end tag sees
		// only its own text; an empty element yields an empty string.
		buffer.reset();
	}

}
