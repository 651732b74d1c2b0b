/*
 * Holds a start and end date as strings, with the common keyValues list and count, for JSON
 * binding; the dates are private fields that Jackson still reaches through their @JsonProperty
 * annotations.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ValidityRangeDateModel {
	
	@JsonProperty(value="keyValues")
	public ArrayList<KeyValueModel> keyValues;
	
	@JsonProperty(value="keyValuesLength")
	public int keyValuesLength;
	
	@JsonProperty(value="startDt")
	private String startDt;
	
	@JsonProperty(value="endDt")
	private String endDt;

	/**
	 * No-argument constructor that Jackson uses by default to create instances before filling
	 * fields.
	 */
	public ValidityRangeDateModel() {
		super();
	}

	/**
	 * Sets only the two dates, leaving keyValues null and keyValuesLength 0; neither the order nor
	 * the format of the dates is checked.
	 */
	public ValidityRangeDateModel(String startDt, String endDt) {
		super();
		this.startDt = startDt;
		this.endDt = endDt;
	}

	public String getEndDt() {
		return endDt;
	}

	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}

	public int getKeyValuesLength() {
		return keyValuesLength;
	}

	public String getStartDt() {
		return startDt;
	}

	public void setEndDt(String endDt) {
		this.endDt = endDt;
	}

	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}

	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}

	public void setStartDt(String startDt) {
		this.startDt = startDt;
	}

}
