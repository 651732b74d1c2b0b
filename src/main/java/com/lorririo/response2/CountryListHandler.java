/*
 * Builds a list of country entries for a spinner from a SAX-parsed XML response. Each country
 * element starts a fresh SpinnerItem, and its id, name, namear and code children fill it. The item
 * is appended when country closes, and text is gathered in a buffer that every start tag clears.
 */
package com.lorririo.response2;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.Base64Codec;
import com.lorririo.service.SpinnerItem;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CountryListHandler extends DefaultHandler {
	CharArrayWriter buffer = new CharArrayWriter();
	public ArrayList<SpinnerItem> countries = new ArrayList<SpinnerItem>();
	/**
	 * Starts non-null, so fields seen before the first country element land in an item that is
	 * never added.
	 */
	SpinnerItem currentCountry = new SpinnerItem();

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		buffer.write(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("id")) {
			try {
				// Only the id is Base64-decoded and read as UTF-8 bytes; if that charset lookup
				// fails, the stack trace is printed and the id stays unset.
				currentCountry.setId(new String(Base64Codec.decode(buffer.toString()), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (localName.equals("name")) {
			currentCountry.setEnglishName(buffer.toString());
		} else if (localName.equals("namear")) {
			currentCountry.setArabicName(buffer.toString());
		} else if (localName.equals("code")) {
			currentCountry.setCode(buffer.toString());
		} else if (localName.equals("country")) {
			countries.add(currentCountry);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		buffer.reset();
		if (localName.equals("country")) {
			currentCountry = new SpinnerItem();
		}
	}

}
