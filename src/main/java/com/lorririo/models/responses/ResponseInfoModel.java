/*
 * Holds a response's error code and description, key-value list and its count, response identifier
 * and result identifier, as a Jackson-bound bean with one getter and setter per field and no
 * logic.
 */
package com.lorririo.models.responses;

import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ResponseInfoModel {
	@JsonProperty("errorCode")
	private String errorCode;
	
	@JsonProperty("errorDescription")
	private String errorDescription;
	
	@JsonProperty("keyValues")
	private ArrayList<KeyValueModel> keyValues;
	
	/**
	 * Kept apart from keyValues: setKeyValues never updates it, so it matches the list's size only
	 * when the JSON or a caller sets both.
	 */
	@JsonProperty("keyValuesLength")
	private int keyValuesLength;
	
	@JsonProperty("responseUID")
	private String responseUID;
	
	@JsonProperty("resultID")
	private String resultID;

	/**
	 * Four getter-setter pairs carry capitalised JSON names while their fields use lower camel
	 * case, so check both annotations when renaming a property.
	 */
	@JsonProperty("ErrorCode")
	public String getErrorCode() {
		return errorCode;
	}

	@JsonProperty("ErrorDescription")
	public String getErrorDescription() {
		return errorDescription;
	}

	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}

	public int getKeyValuesLength() {
		return keyValuesLength;
	}

	@JsonProperty("ResponseUID")
	public String getResponseUID() {
		return responseUID;
	}

	@JsonProperty("ResultID")
	public String getResultID() {
		return resultID;
	}

	@JsonProperty("ErrorCode")
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@JsonProperty("ErrorDescription")
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}

	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}

	@JsonProperty("ResponseUID")
	public void setResponseUID(String responseUID) {
		this.responseUID = responseUID;
	}

	@JsonProperty("ResultID")
	public void setResultID(String resultID) {
		this.resultID = resultID;
	}
}
