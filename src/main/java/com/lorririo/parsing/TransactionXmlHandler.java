/*
 * Turns a SAX stream of Record elements into TransactionItem objects in records, in document
 * order. startElement creates a new item when a Record opens and clears the text buffer on every
 * element. endElement copies the buffered text into the matching field of the current item and
 * appends the item when its Record closes. ErrorCode and ErrorDesc are stored on the handler
 * itself.
 */
package com.lorririo.parsing;

import com.lorririo.mycards.TransactionItem;

import java.io.CharArrayWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TransactionXmlHandler extends DefaultHandler {
	private CharArrayWriter buffer = new CharArrayWriter();
	public ArrayList<TransactionItem> records = new ArrayList<TransactionItem>();
	/**
	 * The item being filled; it is null until the first Record starts, so field elements must sit
	 * inside a Record or endElement throws NullPointerException.
	 */
	TransactionItem currentRecord;
	public String errorCode = "", errorDesc = "";
	
	public TransactionXmlHandler() {

	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// characters can be called several times for one element's text, so chunks are appended
		// and read together at endElement.
		buffer.write(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The buffer holds the text received since the most recently started element, so for a
		// leaf element it is exactly that element's text; elements not listed here are ignored.
		if (localName.equals("ErrorCode")) errorCode = buffer.toString();
		else if (localName.equals("ErrorDesc")) errorDesc = buffer.toString();
		else if(localName.equals("PostDate")) currentRecord.postDate = buffer.toString();
		else if(localName.equals("CardNo")) currentRecord.cardNo = buffer.toString();
		else if(localName.equals("MerchantName")) currentRecord.merchantName = buffer.toString();
		else if(localName.equals("TrxnText")) currentRecord.trxnText = buffer.toString();
		else if(localName.equals("PostedAmount")) currentRecord.postedAmount = buffer.toString();
		else if(localName.equals("MerchantCountry")) currentRecord.merchantCountry = buffer.toString();
		else if(localName.equals("MerchantCity")) currentRecord.merchantCity = buffer.toString();
		else if(localName.equals("TrxnDate")) currentRecord.trxnDate = buffer.toString();
		else if(localName.equals("TrxnLevel")) currentRecord.trxnLevel = buffer.toString();
		else if(localName.equals("TrxnCurrency")) currentRecord.trxnCurrency = buffer.toString();
		else if(localName.equals("EmbossingName")) currentRecord.embossingName = buffer.toString();
		else if(localName.equals("BillAmount")) currentRecord.billAmount = buffer.toString();
		else if(localName.equals("BillCurrency")) currentRecord.billCurrency = buffer.toString();
		else if(localName.equals("TrxnAmount")) currentRecord.trxnAmount = buffer.toString();
		else if(localName.equals("TrxnSerNo")) currentRecord.trxnSerNo = buffer.toString();
		else if(localName.equals("IsDisputed")) currentRecord.isDisputed = buffer.toString();
		else if(localName.equals("Category")) currentRecord.category = buffer.toString();
		else if(localName.equals("CashBackAmount")){
			currentRecord.cashBackAmount = buffer.toString();
		}
		else if(localName.equals("VatDescription")){
			currentRecord.vatDescription = buffer.toString();
		}
		else if(localName.equals("VatCurrency")){
			currentRecord.vatCurrency = buffer.toString();
		}
		else if(localName.equals("VatAmount")){
			currentRecord.vatAmount = buffer.toString();
		}
		else if(localName.equals("VatTrxnSerno")){
			currentRecord.vatTrxnSerno = buffer.toString();
		}
		else if (localName.equals("Record")) records.add(currentRecord);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// The buffer is reset on every start, not only on Record, so text from one field never
		// leaks into the next.
		if (localName.equals("Record")) currentRecord = new TransactionItem();
		buffer.reset();

	}

}
