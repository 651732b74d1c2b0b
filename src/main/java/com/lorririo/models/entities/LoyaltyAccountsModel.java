/*
 * Lists the loyalty accounts held at one bank as a JSON-bound bean: a list of AccountLoyaltyModel
 * entries with its own count, the bank code, and the usual keyValues list and count. Jackson fills
 * the public fields by their @JsonProperty names, and the accessors add no logic.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class LoyaltyAccountsModel {

	@JsonProperty(value="accountLoyalty")
	public ArrayList<AccountLoyaltyModel> accountLoyalty;
	
	/**
	 * Like keyValuesLength, this count is a separate field; setting accountLoyalty does not update
	 * it, so callers set both.
	 */
	@JsonProperty(value="accountLoyaltyLength")
	public int accountLoyaltyLength;
	
	
	@JsonProperty(value="bankCode")
	public String bankCode;
	
	
	@JsonProperty(value="keyValues")
	public ArrayList<KeyValueModel> keyValues;
	
	@JsonProperty(value="keyValuesLength")
	public int keyValuesLength;


	public ArrayList<AccountLoyaltyModel> getAccountLoyalty() {
		return accountLoyalty;
	}


	public int getAccountLoyaltyLength() {
		return accountLoyaltyLength;
	}


	public String getBankCode() {
		return bankCode;
	}


	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}


	public int getKeyValuesLength() {
		return keyValuesLength;
	}


	public void setAccountLoyalty(ArrayList<AccountLoyaltyModel> accountLoyalty) {
		this.accountLoyalty = accountLoyalty;
	}


	public void setAccountLoyaltyLength(int accountLoyaltyLength) {
		this.accountLoyaltyLength = accountLoyaltyLength;
	}


	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}


	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}


	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}
	
	
}
