/*
 * Builds a list of supplementary cardholder details from a SAX-parsed response, along with
 * ErrorCode and ErrorDesc. A SuplementaryCard start tag creates a new PersonDetails, and each
 * name, ID, contact and address end tag copies the buffered text into the matching field. The
 * closing SuplementaryCard tag appends the object to supplementaryCards. Tag names are matched
 * exactly and case-sensitively, so a differently spelled element is ignored.
 */
package com.lorririo.response2;

import com.lorririo.mycards.PersonDetails;

import java.io.CharArrayWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SupplementaryCardHandler extends DefaultHandler {
	private CharArrayWriter buffer = new CharArrayWriter();

	public String errorCode = "";
	public String errorDesc = "";
	/**
	 * Cards appear in document order; the list stays empty when no SuplementaryCard element is
	 * present.
	 */
	public ArrayList<PersonDetails> supplementaryCards = new ArrayList<PersonDetails>();
	/**
	 * Null until the first SuplementaryCard start tag and never cleared afterwards, so it keeps
	 * pointing at the last card built.
	 */
	public PersonDetails currentSupplementaryCard;

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Appends rather than replaces, because a parser may split one element's text across
		// several calls.
		buffer.write(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("ErrorCode")) {
			errorCode = buffer.toString();
		} else if (localName.equals("ErrorDesc")) {
			errorDesc = buffer.toString();
		} else if (localName.equals("EmpEmail")) {
			// Each field branch checks for a current card, so fields that appear before the first
			// SuplementaryCard are dropped instead of throwing.
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.empEmail = buffer.toString();
		} else if (localName.equals("EmpMobile")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.empMobile = buffer.toString();
		} else if (localName.equals("HomeEmail")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.homeEmail = buffer.toString();
		} else if (localName.equals("HomeMobile")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.homeMobile = buffer.toString();
		} else if (localName.equals("MailEmail")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.mailEmail = buffer.toString();
		} else if (localName.equals("MailMobile")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.mailMobile = buffer.toString();
		} else if (localName.equals("FirstName")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.firstName = buffer.toString();
		} else if (localName.equals("MidName")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.midName = buffer.toString();
		} else if (localName.equals("LastName")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.lastName = buffer.toString();
		} else if (localName.equals("IDNumber")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.idNumber = buffer.toString();
		} else if (localName.equals("MailAdd1")) {
			// Mail, home and employer addresses are kept as separate field groups; each element
			// fills only its own field and is not copied to the others.
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.mailAdd1 = buffer.toString();
		} else if (localName.equals("MailAdd2")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.mailAdd2 = buffer.toString();
		} else if (localName.equals("MailCity")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.mailCity = buffer.toString();
		} else if (localName.equals("MailZip")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.mailZip = buffer.toString();
		} else if (localName.equals("MailCountry")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.mailCountry = buffer.toString();
		} else if (localName.equals("HomeTel1")) {
			// Telephone and zip values are stored as received text, with no number parsing, so
			// leading zeros and spacing are kept.
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.homeTel1 = buffer.toString();
		} else if (localName.equals("HomeTel2")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.homeTel2 = buffer.toString();
		} else if (localName.equals("EmpTel1")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.empTel1 = buffer.toString();
		} else if (localName.equals("EmpTel2")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.empTel2 = buffer.toString();
		} else if (localName.equals("HomeAdd1")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.homeAdd1 = buffer.toString();
		} else if (localName.equals("EmpAdd1")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.empAdd1 = buffer.toString();
		} else if (localName.equals("EmpAdd2")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.empAdd2 = buffer.toString();
		} else if (localName.equals("HomeAdd2")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.homeAdd2 = buffer.toString();
		} else if (localName.equals("HomeZip")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.homeZip = buffer.toString();
		} else if (localName.equals("EmpZip")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.empZip = buffer.toString();
		} else if (localName.equals("MailTel1")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.mailTel1 = buffer.toString();
		} else if (localName.equals("HomeCity")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.homeCity = buffer.toString();
		} else if (localName.equals("Title")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.title = buffer.toString();
		} else if (localName.equals("IDExpiry")) {
			// IDExpiry is stored as the raw string; no date parsing happens here.
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.idExpiry = buffer.toString();
		} else if (localName.equals("EmpCity")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.empCity = buffer.toString();
		} else if (localName.equals("Nationality")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.nationality = buffer.toString();
		} else if (localName.equals("EmpCountry")) {
			if (currentSupplementaryCard != null)
				currentSupplementaryCard.empCountry = buffer.toString();
		} else if (localName.equals("SuplementaryCard")) {
			// One entry is added per closing tag, so two SuplementaryCard elements give two
			// entries in the list.
			if (currentSupplementaryCard != null)
				supplementaryCards.add(currentSupplementaryCard);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Clearing before the name check means an element's end tag reads only the text since its
		// own start tag; at a closing SuplementaryCard the buffer holds only text after its last
		// child, which is not used.
		buffer.reset();
		if (localName.equals("SuplementaryCard")) {
			// A fresh object per card keeps earlier entries in the list from being overwritten by
			// later fields.
			currentSupplementaryCard = new PersonDetails();
		}
	}

}
