package com.lorririo.parsing;

import com.lorririo.mycards.Card;

import java.io.CharArrayWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects one Card per Record element into records and keeps the ErrorCode and
 * ErrorDesc texts. State carries over between documents, so use a fresh instance for each parse or
 * records keeps growing.
 */
public class AccountListHandler extends DefaultHandler {
    /**
     * Null until the first Record start tag, so a field element that appears before any Record
     * throws NullPointerException.
     */
    private Card rec = null;
    private CharArrayWriter buffer = new CharArrayWriter();
    /**
     * Cards are added when their Record closes, in document order.
     */
    public ArrayList<Card> records = new ArrayList<Card>();
    /**
     * These stay empty strings when the response has no error elements.
     */
    public String errorCode = "";
    public String errorDesc = "";

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // SAX may deliver one text node in several chunks, so the chunks are appended rather than
        // assigned.
        buffer.write(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // Elements are matched on localName, which SAX fills only when the parser is
        // namespace-aware; otherwise it can be empty and nothing matches. Names are compared
        // case-sensitively.
        if (localName.equals("ErrorCode")) {
            // Values are stored as read, without trimming, so whitespace around the text stays in
            // the field.
            errorCode = buffer.toString();
        } else if (localName.equals("ErrorDesc")) {
            errorDesc = buffer.toString();
        } else if (localName.equals("Record")) {
            // Adds the object the field branches have been filling since this Record's start tag.
            records.add(rec);
        } else if (localName.equals("AccountBalance")) {
            // rec still points to the last added Card after a Record closes, so a field element
            // between records overwrites that Card.
            rec.accountBalance = buffer.toString();
        } else if (localName.equals("AccountStgeneral")) {
            rec.accountStatus = buffer.toString();
        } else if (localName.equals("StmtClosingBalance")) {
            rec.stmtClosingBalance = buffer.toString();
        } else if (localName.equals("TotalRecentPymt")) {
            rec.totalRecentPayment = buffer.toString();
        } else if (localName.equals("TotalRecentTrxn")) {
            rec.totalRecentTransactions = buffer.toString();
        } else if (localName.equals("AccountCreditRiskLimit")) {
            rec.accountCreditRiskLimit = buffer.toString();
        } else if (localName.equals("AccountCurrency")) {
            rec.accountCurrency = buffer.toString();
        } else if (localName.equals("CardSerNo")) {
            rec.cardSerNo = buffer.toString();
        } else if (localName.equals("AccountNo")) {
            rec.accountNo = buffer.toString();
        } else if (localName.equals("LastStatementDate")) {
            rec.lastStatementDate = buffer.toString();
        } else if (localName.equals("AccountProductCommName")) {
            rec.accountProductCommName = buffer.toString();
        } else if (localName.equals("AccountProductType")) {
            rec.accountProductType = buffer.toString();
        } else if (localName.equals("MoneyBackCurrent")) {
            rec.moneyBackCurrent = buffer.toString();
        } else if (localName.equals("CurrentDues")) {
            rec.currentDues = buffer.toString();
        } else if (localName.equals("StmtMinDue")) {
            rec.stmtMinDue = buffer.toString();
        } else if (localName.equals("StmtDueDate")) {
            rec.stmtDueDate = buffer.toString();
        } else if (localName.equals("PaymentStatus")) {
            rec.paymentStatus = buffer.toString();
        } else if (localName.equals("ReplacedTo")) {
            rec.replacedTo = buffer.toString();
        } else if (localName.equals("OptIn")) {
            rec.optIn = buffer.toString();
        } else if (localName.equals("PrimaryCard")) {
            rec.primaryCard = buffer.toString();
        } else if (localName.equals("MRParticipationFlag")) {
            rec.mrParticipationFlag = buffer.toString();
        } else if (localName.equals("MRAccountNo")) {
            rec.mrAccountNo = buffer.toString();
        } else if (localName.equals("MRAccountStatus")) {
            rec.mrAccountStatus = buffer.toString();
        } else if (localName.equals("MRTier")) {
            rec.mrTier = buffer.toString();
        } else if (localName.equals("AccountSerNo")) {
            rec.accountSerNo = buffer.toString();
        } else if (localName.equals("PeopleSerNo")) {
            rec.peopleSerNo = buffer.toString();
        } else if (localName.equals("eStmtFlag")) {
            rec.eStmtFlag = buffer.toString();
        } else if (localName.equals("CardEmbossing")) {
            rec.cardEmbossing = buffer.toString();
        } else if (localName.equals("SadadNo")) {
            rec.sadadNo = buffer.toString();
        } else if (localName.equals("CardNo")) {
            rec.cardNo = buffer.toString();
        } else if (localName.equals("CardStgeneral")) {
            rec.cardStatus = buffer.toString();
        } else if (localName.equals("CardExpiryDate")) {
            rec.cardExpiryDate = buffer.toString();
        } else if (localName.equals("CardProduct")) {
            rec.cardProduct = buffer.toString();
        } else if (localName.equals("Enroll_In_PayPal")) {
            rec.enrollInPayPal = buffer.toString();
        } else if (localName.equals("AlFursan_Display")) {
            rec.alFursanDisplay = buffer.toString();
        } else if (localName.equals("Spend_Stimulation_Display")) {
            rec.spendStimulationDisplay = buffer.toString();
        } else if (localName.equals("AlFursan_Response_Code")) {
            rec.alFursanResponseCode = buffer.toString();
        } else if (localName.equals("AlFursan_Response_Status")) {
            rec.alFursanResponseStatus = buffer.toString();
        } else if (localName.equals("AlFursan_Display_Description_En")) {
            rec.alFursanDisplayDescriptionEn = buffer.toString();
        } else if (localName.equals("AlFursan_Display_Description_Ar")) {
            rec.alFursanDisplayDescriptionAr = buffer.toString();
        } else if (localName.equals("AccountProductCode")) {
            rec.accountProductCode = buffer.toString();
            // Matching is exact and case-sensitive on the untrimmed text, so a padded or
            // lower-case code counts as unknown.
            String prodType;
            prodType = rec.accountProductCode;
            // numeric value for each known product code; unknown codes leave it unchanged
            if (prodType.equals("CE")) {
                rec.productCodeNumber = 10;
            } else if (prodType.equals("US")) {
                rec.productCodeNumber = 35;
            } else if (prodType.equals("BS")) {
                rec.productCodeNumber = 36;
            } else if (prodType.equals("SP")) {
                rec.productCodeNumber = 40;
            } else if (prodType.equals("UP")) {
                rec.productCodeNumber = 50;
            } else if (prodType.equals("UG")) {
                rec.productCodeNumber = 60;
            } else if (prodType.equals("SG")) {
                rec.productCodeNumber = 70;
            } else if (prodType.equals("A2")) {
                rec.productCodeNumber = 90;
            } else if (prodType.equals("A1")) {
                rec.productCodeNumber = 100;
            } else if (prodType.equals("PU")) {
                rec.productCodeNumber = 110;
            } else if (prodType.equals("PS")) {
                rec.productCodeNumber = 120;
            } else if (prodType.equals("EP")) {
                rec.productCodeNumber = 125;
            } else if (prodType.equals("A3")) {
                rec.productCodeNumber = 140;
            } else if (prodType.equals("A4")) {
                rec.productCodeNumber = 150;
            } else if (prodType.equals("EG")) {
                rec.productCodeNumber = 155;
            } else if (prodType.equals("UR")) {
                rec.productCodeNumber = 160;
            } else if (prodType.equals("SR")) {
                rec.productCodeNumber = 170;
            } else if (prodType.equals("RG")) {
                rec.productCodeNumber = 180;
            } else if (prodType.equals("CG")) {
                rec.productCodeNumber = 190;
            } else if (prodType.equals("MS")) {
                rec.productCodeNumber = 200;
            } else if (prodType.equals("MU")) {
                rec.productCodeNumber = 210;
            } else if (prodType.equals("P1")) {
                rec.productCodeNumber = 220;
            } else if (prodType.equals("P2")) {
                rec.productCodeNumber = 230;
            } else if (prodType.equals("TS")) {
                rec.productCodeNumber = 240;
            } else if (prodType.equals("TU")) {
                rec.productCodeNumber = 250;
            } else if (prodType.equals("RB")) {
                rec.productCodeNumber = 280;
            } else if (prodType.equals("CB")) {
                rec.productCodeNumber = 281;
            } else if (prodType.equals("M1")) {
                rec.productCodeNumber = 282;
            } else if (prodType.equals("M2")) {
                rec.productCodeNumber = 283;
            } else if (prodType.equals("BE")) {
                rec.productCodeNumber = 315;
            } else if (prodType.equals("UC")) {
                rec.productCodeNumber = 320;
            } else if (prodType.equals("BC")) {
                rec.productCodeNumber = 330;
            } else if (prodType.equals("SB")) {
                rec.productCodeNumber = 331;
            } else if (prodType.equals("SS")) {
                rec.productCodeNumber = 332;
            } else {
                // Nothing follows the chain, so returning here ends the method the same way
                // falling through would.
                return;
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        // A new Card on every Record open tag keeps field values from carrying over between
        // records.
        if (localName.equals("Record")) {
            rec = new Card();
        }
        // Because the buffer is cleared on every start tag, at an end tag it holds only the text
        // read since the last opening tag. For a leaf element this is its own content.
        buffer.reset();
    }

}
