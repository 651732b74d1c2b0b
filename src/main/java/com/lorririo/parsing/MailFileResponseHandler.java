/*
 * Collects named fields from a SAX parse of a mail-file XML response into public strings. The
 * parser drives three callbacks: startElement clears the shared buffer, characters appends text,
 * and endElement copies the buffered text into the field whose element name matches. An element
 * that never appears leaves its field as the empty string.
 */
package com.lorririo.parsing;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MailFileResponseHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	// buffer the element values ..
	private CharArrayWriter buffer = new CharArrayWriter();

	// parsed values ..
	public String errorCode = "";
	public String errorDescription = "";
	public String getMailFileResult = "";
	public String fileName = "";
	public String fileDate = "";
	public String binFile = "";
	public String envelope = "";
	
	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		buffer.write(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		//pull out the data and store it as needed ..
		if (localName.equals("ErrorCode")) {

			// Both ErrorCode and ErrCode fill errorCode, so if both appear, the one that closes
			// last wins.
			errorCode = buffer.toString();

		} else if (localName.equals("ErrorDesc") || localName.equals("ErrDesc")) {

			errorDescription = buffer.toString();

		}else if (localName.equals("ErrCode")) {

			errorCode = buffer.toString();

		}else if (localName.equals("GetMailFileResult")) {

			getMailFileResult = buffer.toString();

		}else if (localName.equals("FileName")) {

			fileName = buffer.toString();

		}else if (localName.equals("FileDate")) {

			fileDate = buffer.toString();

		}else if (localName.equals("binFile")) {

			binFile = buffer.toString();

		}else if (localName.equals("Envelope")) {

			// The buffer clears at every start tag, so an enclosing element keeps only the text
			// after its last child opens: <Envelope><Body>x</Body></Envelope> gives envelope "x".
			envelope = buffer.toString();

		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {

		buffer.reset();
	}
}
