/*
 * Fills a single PersonDetails, plus ErrorCode and ErrorDesc, from a customer-details XML response
 * as a SAX content handler. startElement empties the shared buffer on each tag and characters
 * appends element text. endElement stores the buffer in the field matching the element's local
 * name and ignores elements that have no match. Because there is one details object, a repeated
 * element overwrites the earlier value, so the last occurrence wins.
 */
package com.lorririo.parsing;

import com.lorririo.mycards.PersonDetails;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CustomerDetailsHandler extends DefaultHandler
{
	/**
	 * Text seen since the last start tag; read at each end tag.
	 */
	private CharArrayWriter buffer = new CharArrayWriter();
	public String errorCode = "";
	public String errorDesc = "";
    /**
     * Created once with the handler, so reusing a handler for a second document keeps the first
     * document's values for any element the second lacks.
     */
    public PersonDetails details = new PersonDetails();
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Chunks are appended because one element's text may arrive over several calls.
		buffer.write(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Matches on localName, which SAX fills only for a namespace-aware parser; qName is
		// ignored and the comparison is case-sensitive.
		if (localName.equals("ErrorCode")) {
			errorCode = buffer.toString();
		} else if (localName.equals("ErrorDesc")) {
			errorDesc = buffer.toString();
		} else if (localName.equals("EmpEmail")) {
	    	details.empEmail = buffer.toString();
	    } else if (localName.equals("EmpMobile")) {
	    	details.empMobile = buffer.toString();
	    } else if (localName.equals("HomeEmail")) {
	    	details.homeEmail = buffer.toString();
	    } else if (localName.equals("HomeMobile")) {
	    	details.homeMobile = buffer.toString();
	    } else if (localName.equals("MailEmail")) {
	    	details.mailEmail = buffer.toString();
	    } else if (localName.equals("MailMobile")) {
	    	details.mailMobile = buffer.toString();
	    } else if (localName.equals("FirstName")) {
	    	details.firstName = buffer.toString();
	    } else if (localName.equals("MidName")) {
	    	details.midName = buffer.toString();
	    } else if (localName.equals("LastName")) {
	    	details.lastName = buffer.toString();
	    } else if (localName.equals("IDNumber")) {
	    	details.idNumber = buffer.toString();
	    } else if (localName.equals("MailAdd1")) {
	    	details.mailAdd1 = buffer.toString();
	    } else if (localName.equals("MailAdd2")) {
	    	details.mailAdd2 = buffer.toString();
	    } else if (localName.equals("MailCity")) {
	    	details.mailCity = buffer.toString();
	    } else if (localName.equals("MailZip")) {
	    	details.mailZip = buffer.toString();
	    } else if (localName.equals("DOB")) {
	    	details.dob = buffer.toString();
	    } else if (localName.equals("MailCountry")) {
	    	details.mailCountry = buffer.toString();
	    } else if (localName.equals("HomeTel1")) {
	    	details.homeTel1 = buffer.toString();
	    } else if (localName.equals("HomeTel2")) {
	    	details.homeTel2 = buffer.toString();
	    } else if (localName.equals("EmpTel1")) {
	    	details.empTel1 = buffer.toString();
	    } else if (localName.equals("EmpTel2")) {
	    	details.empTel2 = buffer.toString();
	    } else if (localName.equals("HomeAdd1")) {
	    	details.homeAdd1 = buffer.toString();
	    } else if (localName.equals("HomeCountry")) {
	    	details.homeCountry = buffer.toString();
	    } else if (localName.equals("EmpAdd1")) {
	    	details.empAdd1 = buffer.toString();
	    } else if (localName.equals("EmpAdd2")) {
	    	details.empAdd2 = buffer.toString();
	    } else if (localName.equals("HomeAdd2")) {
	    	details.homeAdd2 = buffer.toString();
	    } else if (localName.equals("HomeZip")) {
	    	details.homeZip = buffer.toString();
	    } else if (localName.equals("EmpZip")) {
	    	details.empZip = buffer.toString();
	    } else if (localName.equals("MailTel1")) {
	    	details.mailTel1 = buffer.toString();
	    } else if (localName.equals("HomeCity")) {
	    	details.homeCity = buffer.toString();
	    } else if (localName.equals("Title")) {
	    	details.title = buffer.toString();
	    } else if (localName.equals("IDExpiry")) {
            // IDExpiry is stored as raw text with no date reformatting.
            details.idExpiry = buffer.toString();
	    } else if (localName.equals("EmpCity")) {
	    	details.empCity = buffer.toString();
	    } else if (localName.equals("Nationality")) {
	    	details.nationality = buffer.toString();
	    } else if (localName.equals("EmpCountry")) {
	    	details.empCountry = buffer.toString();
	    } else if (localName.equals("HomeCountryCode")) {
	    	details.homeCountryCode = buffer.toString();
	    } else if (localName.equals("EmpCountryCode")) {
	    	details.empCountryCode = buffer.toString();
	    } else if (localName.equals("MailCountryCode")) {
	    	details.mailCountryCode = buffer.toString();
	    } else if (localName.equals("NationalityCode")) {
	    	details.nationalityCode = buffer.toString();
	    }
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Reset on every start tag so each end tag reads only its own element's text, not text
		// left over from a sibling or parent.
		buffer.reset();
	}
}
