/*
 * Holds one transaction row as plain string fields, each starting as "" so a value the list leaves
 * out reads as empty rather than null. Nothing here parses or checks a value.
 */
package com.lorririo.mycards;

import java.io.Serializable;

/**
 * One transaction row of the XML and Header/Body JSON transaction lists.
 */
public class TransactionItem implements Serializable {

	public String accountNo = "";
	public String accountSerNo = "";
	public String trxnLevel = "";
	public String cardNo = "";
	public String cardSerNo = "";
	public String embossingName = "";
	public String origMsgType = "";
	public String msgType = "";
	public String processingCode = "";
	/**
	 * Amounts stay as text with no numeric type, so any sum, sign or formatting is the job of the
	 * code that reads the row.
	 */
	public String trxnAmount = "";
	public String trxnCurrency = "";
	public String billAmount = "";
	public String billCurrency = "";
	public String trxnDate = "";
	public String trxnTime = "";
	public String retRefNo = "";
	public String postDate = "";
	public String merchantName = "";
	public String trxnText = "";
	public String postedAmount = "";
	public String cashBackAmount = "";
	public String merchantCountry = "";
	public String merchantCity = "";
	public String trxnSerNo = "";
	public String category = "";
	public String isDisputed = "";
	public String vatDescription = "";
	public String vatCurrency = "";
	public String vatAmount = "";
	public String vatTrxnSerno = "";
}
