/*
 * Groups the fields that describe transaction criteria, namely card entry mode, country and
 * currency codes, a nested MccModel, payment type, processing code and maxAmountPerTrx, with
 * limitID and sequenceNumber, plus the common keyValues list and count. Jackson binds each public
 * field by its @JsonProperty key, and the accessors pass values through with no checks. Every
 * scalar except the count is a string, so codes and amounts are compared and parsed by the caller.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class TransactionCriteriaModel {
	
	@JsonProperty(value="cardEntryMode")
	public String cardEntryMode;
	
	@JsonProperty(value="countryCode")
	public String countryCode;
		
	@JsonProperty(value="currencyCode")
	public String currencyCode;
		
	@JsonProperty(value="keyValues")
	public ArrayList<KeyValueModel> keyValues;
		
	@JsonProperty(value="keyValuesLength")
	public int keyValuesLength;
		
	/**
	 * The key keeps the capitalised ID, so the input must use limitID exactly; limitId would not
	 * fill it under default case-sensitive matching.
	 */
	@JsonProperty(value="limitID")
	public String limitID;
	
	/**
	 * Stored as text; a cap like "250.00" must be parsed before comparing with an amount, since a
	 * string compare ranks "90" above "250".
	 */
	@JsonProperty(value="maxAmountPerTrx")
	public String maxAmountPerTrx;
	
	/**
	 * Null when the JSON has no mcc key; otherwise the nested MccModel is built from that object.
	 */
	@JsonProperty(value="mcc")
	public MccModel mcc;
	
	@JsonProperty(value="paymentType")
	public String paymentType;
	
	@JsonProperty(value="processingCode")
	public String processingCode;
	
	@JsonProperty(value="sequenceNumber")
	public String sequenceNumber;

	public String getCardEntryMode() {
		return cardEntryMode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}

	public int getKeyValuesLength() {
		return keyValuesLength;
	}

	public String getLimitID() {
		return limitID;
	}

	public String getMaxAmountPerTrx() {
		return maxAmountPerTrx;
	}

	public MccModel getMcc() {
		return mcc;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public String getProcessingCode() {
		return processingCode;
	}

	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public void setCardEntryMode(String cardEntryMode) {
		this.cardEntryMode = cardEntryMode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}

	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}

	public void setLimitID(String limitID) {
		this.limitID = limitID;
	}

	public void setMaxAmountPerTrx(String maxAmountPerTrx) {
		this.maxAmountPerTrx = maxAmountPerTrx;
	}

	public void setMcc(MccModel mcc) {
		this.mcc = mcc;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public void setProcessingCode(String processingCode) {
		this.processingCode = processingCode;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

}
