package com.lorririo.mycards;

import java.io.Serializable;

/**
 * One card of the customer's portfolio with the figures of its account, as parsing/CardListBuilder
 * flattens them from the entity reply. Cards sort by displayPriority, highest first.
 */
public class Card implements Serializable, Comparable<Card> {

	public String currentBalance = "";
	public String accountStatusGeneral = "";
	public String closingBalance = "";
	public String currentCredit = "";
	public String netBalance = "";
	public String creditLimit = "";
	public String currencyCode = "";
	public String cardSerialNo = "";
	public String cmsAccountId = "";
	public String lastCutoff = "";
	public String productName = "";
	public String accountType = "";
	public String paymentNote = "";
	public String minimumDue = "";
	public String totalDue = "";
	public String nextDueDate = "";
	public String unpaidBucket = "";
	public String optinType = "";
	public String primaryCardFlag = "";
	public String mrEnrolType = "";
	public String loyaltyAccountNumber = "";
	public String mrAccountStatus = "";
	public String accountNumber = "";
	public String nickname = "";
	public String visibleFlag = "";
	public String embossedName = "";
	public String sadadNumber = "";
	public String cardNumber = "";
	public String cardStatusGeneral = "";
	public String expiryDate = "";
	public String catPIProduct = "";
	public String productCode = "";
	public String description = "";
	public String remarks = "";
	public String subtitle = "";
	public String label = "";
	public String tierVisibility = "";
	public String tag = "";
	public String footnote = "";
	public boolean isActive;
	public int displayPriority;
	public String purchaseAvailable = "";
	public String plasticCode = "";
	public String accountStatus = "";

	// Read by the screens. missedAmount, extraProgramCode and blockCode are filled by nothing;
	// the others by the XML account list (parsing/AccountListHandler)
	public String missedAmount = "";
	public String eStmtFlag = ""; // and by parsing/CardListBuilder, from the account's keyValues
	public String enrollInPayPal = "";
	public String mrTier = "";
	public String replacedTo = "";
	public String lastStatementDate = "";
	public String moneyBackCurrent = "";
	public String spendStimulationDisplay = "";
	public String peopleSerNo = "";
	public String alFursanResponseCode = "";
	public String alFursanDisplayDescriptionEn = "";
	public String alFursanDisplayDescriptionAr = "";
	public String extraProgramCode = "";
	public String blockCode = "";

	// State of the screens: cards picked in a list (offers) and marked while loading
	public boolean selected = true;
	public boolean flagged;

	/** The signed current balance; a "-" means an amount owed, otherwise it is a credit. */
	public String getBalance() {
		return currentBalance;
	}

	public String getCurrentDues() {
		return currentBalance;
	}

	@Override
	public int compareTo(Card other) {
		return other.displayPriority - displayPriority;
	}
}
