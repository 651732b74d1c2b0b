/*
 * Holds a card's summary as four strings mapped to JSON names with Jackson annotations, and is
 * Serializable so it can travel in intents and bundles.
 */
package com.lorririo.mycards;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CardSummary implements Serializable {

	@JsonProperty("cardArt")
	String cardArt = "";
	
	@JsonProperty("productName")
	String productName="";
	
	/**
	 * Stored as a string, not a boolean, and read from the JSON key "isEnableView".
	 */
	@JsonProperty("isEnableView")
	String enableView="";
	
	@JsonProperty("accountSerno")
	String accountSerno="";
	
	public CardSummary () {
		
	}
	
	/**
	 * Copies the four values through the source's getters; Strings are immutable, so sharing them
	 * leaves the two objects independent.
	 */
	public CardSummary(CardSummary summary) {
		this.cardArt = summary.getCardArt();
		this.productName = summary.getProductName();
		this.enableView = summary.getEnableView();
		this.accountSerno = summary.getAccountSerno();
	}

	public String getAccountSerno() {
		return accountSerno;
	}

	public String getCardArt() {
		return cardArt;
	}

	public String getEnableView() {
		return enableView;
	}

	public String getProductName() {
		return productName;
	}

	public void setAccountSerno(String accountSerno) {
		this.accountSerno = accountSerno;
	}

	public void setCardArt(String cardArt) {
		this.cardArt = cardArt;
	}

	public void setEnableView(String enableView) {
		this.enableView = enableView;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	
}
