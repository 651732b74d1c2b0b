/*
 * Parses a list of nearby locations and their offers from a SAX-parsed response into Location
 * objects, plus ErrorCode and ErrorDesc. A Record start tag creates the current Location, each
 * recognised child end tag copies the buffered text into one of its string fields, and the Record
 * end tag appends it to locations. All values, including coordinates, distance and dates, are kept
 * as the raw text of their elements.
 */
package com.lorririo.xml.nearby;

import com.lorririo.nearby.Location;

import java.io.CharArrayWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LocationListHandler extends DefaultHandler {
	private CharArrayWriter buffer = new CharArrayWriter();

	public String errorCode = "";
	public String errorDesc = "";

	/**
	 * Filled in document order, one entry per closed Record; empty when the response has no
	 * records.
	 */
	public ArrayList<Location> locations = new ArrayList<Location>();
	/**
	 * Set only by a Record start tag; the field branches write to it without a null check, so
	 * child elements are expected inside a Record.
	 */
	Location currentLocation;

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// The text for one element can arrive in several calls, so it is appended and cleared only
		// at the next start tag.
		buffer.write(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("ErrorCode")) {
			errorCode = buffer.toString();
		} else if (localName.equals("ErrorDesc")) {
			errorDesc = buffer.toString();
		} else if (localName.equals("LocationID")) {
			currentLocation.locationId = buffer.toString();
		} else if (localName.equals("LocationName_Eng")) {
			currentLocation.locationNameEng = buffer.toString();
		} else if (localName.equals("LocationName_Arb")) {
			currentLocation.locationNameArb = buffer.toString();
		} else if (localName.equals("LocationShortDesc_Eng")) {
			currentLocation.locationShortDescEng = buffer.toString();
		} else if (localName.equals("LocationShortDesc_Arb")) {
			currentLocation.locationShortDescArb = buffer.toString();
		} else if (localName.equals("LocationLongDesc_Eng")) {
			currentLocation.locationLongDescEng = buffer.toString();
		} else if (localName.equals("LocationLongDesc_Arb")) {
			currentLocation.locationLongDescArb = buffer.toString();
		} else if (localName.equals("CountryName_Eng")) {
			currentLocation.countryNameEng = buffer.toString();
		} else if (localName.equals("CountryName_Arb")) {
			currentLocation.countryNameArb = buffer.toString();
		} else if (localName.equals("City_Eng")) {
			currentLocation.cityEng = buffer.toString();
		} else if (localName.equals("City_Arb")) {
			currentLocation.cityArb = buffer.toString();
		} else if (localName.equals("Category")) {
			currentLocation.category = buffer.toString();
		} else if (localName.equals("Category_Type")) {
			currentLocation.categoryType = buffer.toString();
		} else if (localName.equals("Longitude_Direction")) {
			currentLocation.longitudeDirection = buffer.toString();
		} else if (localName.equals("Longitude_Degree")) {
			currentLocation.longitudeDegree = buffer.toString();
		} else if (localName.equals("Longitude_Minute")) {
			currentLocation.longitudeMinute = buffer.toString();
		} else if (localName.equals("Longitude_Second")) {
			currentLocation.longitudeSecond = buffer.toString();
		} else if (localName.equals("Latitude_Direction")) {
			currentLocation.latitudeDirection = buffer.toString();
		} else if (localName.equals("Latitude_Degree")) {
			currentLocation.latitudeDegree = buffer.toString();
		} else if (localName.equals("Latitude_Minute")) {
			currentLocation.latitudeMinute = buffer.toString();
		} else if (localName.equals("Latitude_Second")) {
			currentLocation.latitudeSecond = buffer.toString();
		} else if (localName.equals("OfferID")) {
			currentLocation.offerId = buffer.toString();
		} else if (localName.equals("OfferShortDesc_Eng")) {
			currentLocation.offerShortDescEng = buffer.toString();
		} else if (localName.equals("OfferShortDesc_Arb")) {
			currentLocation.offerShortDescArb = buffer.toString();
		} else if (localName.equals("OfferLongDesc_Eng")) {
			currentLocation.offerLongDescEng = buffer.toString();
		} else if (localName.equals("OfferLongDesc_Arb")) {
			currentLocation.offerLongDescArb = buffer.toString();
		} else if (localName.equals("OfferStartDate")) {
			currentLocation.offerStartDate = buffer.toString();
		} else if (localName.equals("OfferEndDate")) {
			currentLocation.offerEndDate = buffer.toString();
		} else if (localName.equals("Distance")) {
			// Distance is kept exactly as sent; no numeric parsing happens here.
			currentLocation.distance = buffer.toString();
		} else if (localName.equals("Active")) {
			currentLocation.active = buffer.toString();
		} else if (localName.equals("Record")) {
			locations.add(currentLocation);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equals("Record")) {
			currentLocation = new Location();
		}
		// The reset comes after the Record check on every start tag, so a child's end tag reads
		// only its own text.
		buffer.reset();
	}
}
