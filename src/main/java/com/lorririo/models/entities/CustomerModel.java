/*
 * Holds one customer record as a JSON-bound bean: Jackson maps each public field to the key named
 * in its @JsonProperty, and the getters and setters read and write those same fields with no
 * copying or checks.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class CustomerModel {
	
	@JsonProperty(value="account")
	public ArrayList<AccountModel> account;
	
	@JsonProperty(value="customerDetail")
	public CustomerDetailsModel customerDetail;
	
	@JsonProperty(value="keyValues")
	public ArrayList<KeyValueModel> keyValues;
	
	/**
	 * keyValuesLength is stored apart from keyValues; nothing here sets it from the list size, so
	 * callers keep the two in step.
	 */
	@JsonProperty(value="keyValuesLength")
	public int keyValuesLength;

	public ArrayList<AccountModel> getAccount() {
		return account;
	}

	public CustomerDetailsModel getCustomerDetail() {
		return customerDetail;
	}

	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}

	public int getKeyValuesLength() {
		return keyValuesLength;
	}

	public void setAccount(ArrayList<AccountModel> account) {
		this.account = account;
	}

	public void setCustomerDetail(CustomerDetailsModel customerDetail) {
		this.customerDetail = customerDetail;
	}

	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}

	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}

}
