/*
 * Collects statement dates from a SAX parse into items. The first item is a recent-transactions
 * label, in Arabic or English according to RootActivity.isArabic at construction time. ErrorCode
 * and ErrorDesc text is kept in separate fields.
 */
package com.lorririo.parsing;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.loginAndRegister.RootActivity;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StatementDatesHandler extends DefaultHandler {
	private CharArrayWriter buffer = new CharArrayWriter();
	public ArrayList<String> items;
	public String errorCode = "", errorDesc = "";
	
	public StatementDatesHandler() {
		items = new ArrayList<String>();
		items.add(RootActivity.isArabic?"العمليات الأخيرة":"Recent Transactions");
	}

	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		buffer.write(ch, start, length);
	}

	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("ErrorCode")) errorCode = buffer.toString();
		else if (localName.equals("ErrorDesc")) errorDesc = buffer.toString();
		else if (localName.equals("StatementDate")) {
			String date = buffer.toString();
			// Blank dates skip formatting but are still added; in English, other dates are parsed
			// with Date(String) and formatted as dd MMM yyyy.
			if (date.trim().equals("")) {
				
			}
			else {
				if(!RootActivity.isArabic)
					date = AppUtils.formatDate(new Date(date), "dd MMM yyyy");
			}
			// In English the first date added is prefixed with Last Statement; Arabic dates are
			// added as received.
			if (items.size() == 1 && !RootActivity.isArabic) items.add("Last Statement " + date);
			else items.add(date);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		buffer.reset();
	}

}
