/*
 * Identifies an existing client by bank code and client code for JSON exchange, plus the shared
 * keyValues list and its count; Jackson maps each public field by its @JsonProperty name and the
 * accessors pass values through unchanged.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ExistingClientModel {
	
	/**
	 * Both codes are plain strings with no validation, and each stays null if the JSON omits its
	 * key.
	 */
	@JsonProperty(value="bankCode")
	public String bankCode;
	
	@JsonProperty(value="clientCode")
	public String clientCode;
	
	@JsonProperty(value="keyValues")
	public ArrayList<KeyValueModel> keyValues;
	
	@JsonProperty(value="keyValuesLength")
	public int keyValuesLength;

	public String getBankCode() {
		return bankCode;
	}

	public String getClientCode() {
		return clientCode;
	}

	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}

	public int getKeyValuesLength() {
		return keyValuesLength;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}

	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}

	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}

}
