/*
 * Parses a list of trip plans, each holding cards and destination details, from a SAX-parsed
 * response. Start tags for Plan and Card create the current objects and record the nesting level.
 * End tags copy buffered text into fields of the current plan, its destination or the current
 * card, and closing Card and Plan tags append the finished object to its parent list.
 */
package com.lorririo.response2;

import com.lorririo.service.PlanCard;
import com.lorririo.service.TripPlan;

import java.io.CharArrayWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PlanListHandler extends DefaultHandler {
	private CharArrayWriter buffer = new CharArrayWriter();

	public String errorCode = "";
	public String errorDesc = "";
	public ArrayList<TripPlan> plans = new ArrayList<TripPlan>();
	
	TripPlan currentPlan;
	PlanCard currentCard;
	/**
	 * Holds 0 for Plan, 1 for Card and 2 for Destination; it is set only on those start tags and
	 * never on end tags, so it tracks the most recently opened of the three.
	 */
	int currentLevel = 0;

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
		} else if (localName.equals("Country")) {
			// Country, EndDate and StartDate always go to the plan's destination, whatever the
			// current level.
			currentPlan.destination.country = buffer.toString();
		} else if (localName.equals("EndDate")) {
			currentPlan.destination.endDate = buffer.toString();
		} else if (localName.equals("Serno")) {
			// Serno appears at all three levels, so the level decides its owner: in Plan Serno A,
			// Card Serno B, Destination Serno C, A goes to the plan, B to the card and C to the
			// destination.
			if(currentLevel==2) {
				currentPlan.destination.serno = buffer.toString();
			}
			else if(currentLevel==1) {
				currentCard.serno = buffer.toString();
			}
			else if(currentLevel==0) {
				currentPlan.serno = buffer.toString();
			}
		} else if (localName.equals("StartDate")) {
			currentPlan.destination.startDate = buffer.toString();
		} else if (localName.equals("CreationDate")) {
			currentPlan.creationDate = buffer.toString();
		} else if (localName.equals("Instructions")) {
			currentPlan.instructions = buffer.toString();
		} else if (localName.equals("ModifyDate")) {
			currentPlan.modifyDate = buffer.toString();
		} else if (localName.equals("RequesterId")) {
			currentPlan.requesterId = buffer.toString();
		} else if (localName.equals("PrimeCardSerno")) {
			currentCard.primeCardSerno = buffer.toString();
		} else if (localName.equals("CardMemberName")) {
			currentCard.cardMemberName = buffer.toString();
		} else if (localName.equals("ProductCode")) {
			currentCard.productCode = buffer.toString();
		} else if (localName.equals("Product")) {
			currentCard.product = buffer.toString();
		} else if (localName.equals("Last4Digits")) {
			currentCard.last4Digits = buffer.toString();
		} else if (localName.equals("Card")) {
			currentPlan.cards.add(currentCard);
		}
		else if (localName.equals("Plan")) {
			plans.add(currentPlan);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equals("Plan")) {
			currentPlan = new TripPlan();
			currentLevel = 0;
		}
		else if(localName.equals("Card")) {
			currentLevel = 1;
			currentCard = new PlanCard();
		}
		else if(localName.equals("Destination")) {
			currentLevel = 2;
		}
		buffer.reset();
	}

}
