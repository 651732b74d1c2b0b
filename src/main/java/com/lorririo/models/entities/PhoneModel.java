/*
 * Holds one phone entry, a number and a type, both as unchecked strings, plus the common keyValues
 * list and count; Jackson maps the public fields by their @JsonProperty names and the accessors
 * pass values through.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class PhoneModel {

	@JsonProperty(value="keyValues")
	public ArrayList<KeyValueModel> keyValues;
	
	@JsonProperty(value="keyValuesLength")
	public int keyValuesLength;
	
	/**
	 * Kept as text, so formatting such as leading zeros or a plus sign survives unchanged.
	 */
	@JsonProperty(value="phoneNumber")
	public String phoneNumber;
	
	@JsonProperty(value="phoneType")
	public String phoneType;

	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}

	public int getKeyValuesLength() {
		return keyValuesLength;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}

	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	
}
