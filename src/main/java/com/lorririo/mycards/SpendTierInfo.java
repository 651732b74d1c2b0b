/*
 * Serializable value holder for a spend tier: current spend, threshold and its currency, tier name
 * and description, all kept as strings exactly as received. Every field starts as "", so the
 * getters return "" rather than null when the reply omitted a key; the setters store whatever they
 * are given, null included.
 */
package com.lorririo.mycards;

import java.io.Serializable;

public class SpendTierInfo implements Serializable {

	String threshold = "";
	String currentSpend = "";
	String thresholdCurrency = "";
	String tierName = "";
	String tierDescription = "";


	public String getCurrentSpend() {
		return currentSpend;
	}

	public String getThreshold() {
		return threshold;
	}

	public String getThresholdCurrency() {
		return thresholdCurrency;
	}

	public String getTierDescription() {
		return tierDescription;
	}

	public String getTierName() {
		return tierName;
	}

	public void setCurrentSpend(String currentSpend) {
		this.currentSpend = currentSpend;
	}

	public void setThreshold(String threshold) {
		this.threshold = threshold;
	}

	public void setThresholdCurrency(String thresholdCurrency) {
		this.thresholdCurrency = thresholdCurrency;
	}

	public void setTierDescription(String tierDescription) {
		this.tierDescription = tierDescription;
	}

	public void setTierName(String tierName) {
		this.tierName = tierName;
	}

}
