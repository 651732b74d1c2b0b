/*
 * A Serializable Jackson bean that holds a country's code and name plus a key-value list and its
 * count; TransactionCommonModel nests one under country.
 */
package com.lorririo.models.transactions;

import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class CountryModel implements Serializable{
	@JsonProperty("countryCode")
	public String countryCode;

	@JsonProperty("countryName")
	public String countryName;

	/**
	 * The only private field here. The keyValuesLength beside it is a separate int that defaults
	 * to 0 and is not kept in step with the list.
	 */
	@JsonProperty("keyValues")
	private ArrayList<KeyValueModel> keyValues;

	@JsonProperty("keyValuesLength")
	public int keyValuesLength;

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}

	public int getKeyValuesLength() {
		return keyValuesLength;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}

	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}
}
