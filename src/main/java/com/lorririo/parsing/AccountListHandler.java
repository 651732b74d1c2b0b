/*
 * Builds a list of Card objects from an XML account-list response as a SAX content handler.
 * startElement empties the shared text buffer on every tag and begins a new Card when a Record
 * opens. characters appends element text to the buffer. endElement copies the buffered text into
 * the current Card's field, chosen by the element's local name, and adds the Card to records when
 * its Record closes. ErrorCode and ErrorDesc are captured at any depth, but field elements must
 * close inside a Record, because rec stays null until the first Record opens.
 */
package com.lorririo.parsing;

import com.lorririo.mycards.Card;

import java.io.CharArrayWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AccountListHandler extends DefaultHandler {
    /**
     * Card being filled for the Record that is currently open; it is replaced with a fresh object
     * at each Record start tag and still points at the last one after that one has been added.
     */
    private Card rec = null;
    /**
     * Holds only the text seen since the most recent start tag, because startElement resets it; it
     * is read at end tags.
     */
    private CharArrayWriter buffer = new CharArrayWriter();
    /**
     * Finished cards in the order their Record elements close; stays empty if the document has no
     * Record.
     */
    public ArrayList<Card> records = new ArrayList<Card>();
    /**
     * Both error fields stay empty strings when the response carries no ErrorCode or ErrorDesc
     * element.
     */
    public String errorCode = "";
    public String errorDesc = "";

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // A parser may split one element's text over several calls, so the chunks are appended and
        // only read once the end tag arrives.
        buffer.write(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // Matching uses localName, which SAX fills only when the parser is namespace-aware; with a
        // non-aware parser it may be empty and no branch matches. The comparison is
        // case-sensitive, and qName is ignored.
        if (localName.equals("ErrorCode")) {
            errorCode = buffer.toString();
        } else if (localName.equals("ErrorDesc")) {
            errorDesc = buffer.toString();
        } else if (localName.equals("Record")) {
            // The Card is added when its Record ends, after all its child elements have written
            // into it.
            records.add(rec);
        } else if (localName.equals("AccountBalance")) {
            // CurrentDues also writes currentBalance, so when both appear in one Record the
            // element that closes later decides the value.
            rec.currentBalance = buffer.toString();
        } else if (localName.equals("AccountStgeneral")) {
            rec.accountStatus = buffer.toString();
        } else if (localName.equals("StmtClosingBalance")) {
            rec.closingBalance = buffer.toString();
        } else if (localName.equals("TotalRecentPymt")) {
            rec.currentCredit = buffer.toString();
        } else if (localName.equals("TotalRecentTrxn")) {
            rec.netBalance = buffer.toString();
        } else if (localName.equals("AccountCreditRiskLimit")) {
            rec.creditLimit = buffer.toString();
        } else if (localName.equals("AccountCurrency")) {
            rec.currencyCode = buffer.toString();
        } else if (localName.equals("CardSerNo")) {
            rec.cardSerialNo = buffer.toString();
        } else if (localName.equals("AccountNo")) {
            rec.accountNumber = buffer.toString();
        } else if (localName.equals("LastStatementDate")) {
            rec.lastStatementDate = buffer.toString();
        } else if (localName.equals("AccountProductCommName")) {
            rec.productName = buffer.toString();
        } else if (localName.equals("AccountProductType")) {
            rec.accountType = buffer.toString();
        } else if (localName.equals("MoneyBackCurrent")) {
            rec.moneyBackCurrent = buffer.toString();
        } else if (localName.equals("CurrentDues")) {
            rec.currentBalance = buffer.toString();
        } else if (localName.equals("StmtMinDue")) {
            rec.minimumDue = buffer.toString();
        } else if (localName.equals("StmtDueDate")) {
            rec.nextDueDate = buffer.toString();
        } else if (localName.equals("PaymentStatus")) {
            rec.unpaidBucket = buffer.toString();
        } else if (localName.equals("ReplacedTo")) {
            rec.replacedTo = buffer.toString();
        } else if (localName.equals("OptIn")) {
            rec.optinType = buffer.toString();
        } else if (localName.equals("PrimaryCard")) {
            rec.primaryCardFlag = buffer.toString();
        } else if (localName.equals("MRParticipationFlag")) {
            rec.mrEnrolType = buffer.toString();
        } else if (localName.equals("MRAccountNo")) {
            rec.loyaltyAccountNumber = buffer.toString();
        } else if (localName.equals("MRAccountStatus")) {
            rec.mrAccountStatus = buffer.toString();
        } else if (localName.equals("MRTier")) {
            rec.mrTier = buffer.toString();
        } else if (localName.equals("AccountSerNo")) {
            rec.cmsAccountId = buffer.toString();
        } else if (localName.equals("PeopleSerNo")) {
            rec.peopleSerNo = buffer.toString();
        } else if (localName.equals("eStmtFlag")) {
            rec.eStmtFlag = buffer.toString();
        } else if (localName.equals("CardEmbossing")) {
            rec.embossedName = buffer.toString();
        } else if (localName.equals("SadadNo")) {
            rec.sadadNumber = buffer.toString();
        } else if (localName.equals("CardNo")) {
            rec.cardNumber = buffer.toString();
        } else if (localName.equals("CardStgeneral")) {
            rec.cardStatusGeneral = buffer.toString();
        } else if (localName.equals("CardExpiryDate")) {
            rec.expiryDate = buffer.toString();
        } else if (localName.equals("CardProduct")) {
            // AccountProductCode writes productCode as well and also sets displayPriority;
            // whichever of the two closes later decides productCode.
            rec.productCode = buffer.toString();
        } else if (localName.equals("Enroll_In_PayPal")) {
            rec.enrollInPayPal = buffer.toString();
        } else if (localName.equals("AlFursan_Display")) {
            // AlFursan_Response_Status writes the same tierVisibility field, so the later of the
            // two elements wins.
            rec.tierVisibility = buffer.toString();
        } else if (localName.equals("Spend_Stimulation_Display")) {
            rec.spendStimulationDisplay = buffer.toString();
        } else if (localName.equals("AlFursan_Response_Code")) {
            rec.alFursanResponseCode = buffer.toString();
        } else if (localName.equals("AlFursan_Response_Status")) {
            rec.tierVisibility = buffer.toString();
        } else if (localName.equals("AlFursan_Display_Description_En")) {
            rec.alFursanDisplayDescriptionEn = buffer.toString();
        } else if (localName.equals("AlFursan_Display_Description_Ar")) {
            rec.alFursanDisplayDescriptionAr = buffer.toString();
        } else if (localName.equals("AccountProductCode")) {
            // Besides storing the code, this branch maps it to displayPriority; for example "SP"
            // gives 40 and "A1" gives 100. Codes are matched exactly, so "sp" falls to the unknown
            // case.
            rec.productCode = buffer.toString();
            String prodType;
            prodType = rec.productCode;
            // numeric value for each known product code; unknown codes leave it unchanged
            if (prodType.equals("CE")) {
                rec.displayPriority = 10;
            } else if (prodType.equals("US")) {
                rec.displayPriority = 35;
            } else if (prodType.equals("BS")) {
                rec.displayPriority = 36;
            } else if (prodType.equals("SP")) {
                rec.displayPriority = 40;
            } else if (prodType.equals("UP")) {
                rec.displayPriority = 50;
            } else if (prodType.equals("UG")) {
                rec.displayPriority = 60;
            } else if (prodType.equals("SG")) {
                rec.displayPriority = 70;
            } else if (prodType.equals("A2")) {
                rec.displayPriority = 90;
            } else if (prodType.equals("A1")) {
                rec.displayPriority = 100;
            } else if (prodType.equals("PU")) {
                rec.displayPriority = 110;
            } else if (prodType.equals("PS")) {
                rec.displayPriority = 120;
            } else if (prodType.equals("EP")) {
                rec.displayPriority = 125;
            } else if (prodType.equals("A3")) {
                rec.displayPriority = 140;
            } else if (prodType.equals("A4")) {
                rec.displayPriority = 150;
            } else if (prodType.equals("EG")) {
                rec.displayPriority = 155;
            } else if (prodType.equals("UR")) {
                rec.displayPriority = 160;
            } else if (prodType.equals("SR")) {
                rec.displayPriority = 170;
            } else if (prodType.equals("RG")) {
                rec.displayPriority = 180;
            } else if (prodType.equals("CG")) {
                rec.displayPriority = 190;
            } else if (prodType.equals("MS")) {
                rec.displayPriority = 200;
            } else if (prodType.equals("MU")) {
                rec.displayPriority = 210;
            } else if (prodType.equals("P1")) {
                rec.displayPriority = 220;
            } else if (prodType.equals("P2")) {
                rec.displayPriority = 230;
            } else if (prodType.equals("TS")) {
                rec.displayPriority = 240;
            } else if (prodType.equals("TU")) {
                rec.displayPriority = 250;
            } else if (prodType.equals("RB")) {
                rec.displayPriority = 280;
            } else if (prodType.equals("CB")) {
                rec.displayPriority = 281;
            } else if (prodType.equals("M1")) {
                rec.displayPriority = 282;
            } else if (prodType.equals("M2")) {
                rec.displayPriority = 283;
            } else if (prodType.equals("BE")) {
                rec.displayPriority = 315;
            } else if (prodType.equals("UC")) {
                rec.displayPriority = 320;
            } else if (prodType.equals("BC")) {
                rec.displayPriority = 330;
            } else if (prodType.equals("SB")) {
                rec.displayPriority = 331;
            } else if (prodType.equals("SS")) {
                rec.displayPriority = 332;
            } else {
                return;
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        // A new Card for each Record keeps one record's values from carrying into the next.
        if (localName.equals("Record")) {
            rec = new Card();
        }
        // Resetting on every start tag, not only on Record, means each field's end tag sees just
        // its own text. An element that has children would hold only what came after its last
        // child's start tag.
        buffer.reset();
    }

}
