/*
 * Holds one ATM or branch location, and the offer tied to it, as plain string fields. Each field
 * starts as "", so a value the reply leaves out reads as empty rather than null. Nothing here
 * parses or combines the values.
 */
package com.lorririo.nearby;

import java.io.Serializable;

/**
 * An ATM or branch location, with its coordinates in degrees, minutes and seconds, as findLocationOffers returns it.
 */
public class Location implements Serializable {

	public String locationId = "";
	public String locationNameEng = "";
	public String locationNameArb = "";
	public String locationShortDescEng = "";
	public String locationShortDescArb = "";
	public String locationLongDescEng = "";
	public String locationLongDescArb = "";
	public String countryNameEng = "";
	public String countryNameArb = "";
	public String cityEng = "";
	public String cityArb = "";
	public String category = "";
	public String categoryType = "";
	/**
	 * Each coordinate is kept in four parts. To get decimal degrees, combine degree + minute/60 +
	 * second/3600: degree 24, minute 30, second 0 gives 24.5.
	 */
	public String latitudeDirection = "";
	public String latitudeDegree = "";
	public String latitudeMinute = "";
	public String latitudeSecond = "";
	public String longitudeDirection = "";
	public String longitudeDegree = "";
	public String longitudeMinute = "";
	public String longitudeSecond = "";
	/**
	 * The offer fields sit on the location itself, so one Location object carries at most one
	 * offer.
	 */
	public String offerId = "";
	public String offerShortDescEng = "";
	public String offerShortDescArb = "";
	public String offerLongDescEng = "";
	public String offerLongDescArb = "";
	public String offerStartDate = "";
	public String offerEndDate = "";
	public String distance = "";
	public String active = "";
}
