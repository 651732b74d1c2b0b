/*
 * Holds one territory's online transaction count and amount along with the common keyValues list
 * and count, bound to JSON by the @JsonProperty names. Unlike the offline counterpart, the count
 * and amount are strings, so JSON text is kept as given and any arithmetic needs an explicit parse
 * by the caller.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class TerritorialityOnlineModel {
	
	@JsonProperty(value="keyValues")
	public ArrayList<KeyValueModel> keyValues;
	
	@JsonProperty(value="keyValuesLength")
	public int keyValuesLength;
	
	/**
	 * Any text is accepted here; a value like "12a" only fails later, when a caller runs
	 * Integer.parseInt on it.
	 */
	@JsonProperty(value="numberOfTransactions")
	public String numberOfTransactions;
	
	
	@JsonProperty(value="territorialityType")
	public String territorialityType;
	
	@JsonProperty(value="transactionAmount")
	public String transactionAmount;

	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}

	public int getKeyValuesLength() {
		return keyValuesLength;
	}

	public String getNumberOfTransactions() {
		return numberOfTransactions;
	}

	public String getTerritorialityType() {
		return territorialityType;
	}

	public String getTransactionAmount() {
		return transactionAmount;
	}

	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}

	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}

	public void setNumberOfTransactions(String numberOfTransactions) {
		this.numberOfTransactions = numberOfTransactions;
	}

	public void setTerritorialityType(String territorialityType) {
		this.territorialityType = territorialityType;
	}

	public void setTransactionAmount(String transactionAmount) {
		this.transactionAmount = transactionAmount;
	}


}
