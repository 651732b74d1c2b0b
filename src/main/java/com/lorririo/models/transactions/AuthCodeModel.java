/*
 * A Serializable Jackson bean that holds a transaction's authCode, authDate, posData,
 * referenceNumber and a key-value list with its count; TransactionCommonModel nests one under
 * authCode.
 */
package com.lorririo.models.transactions;

import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthCodeModel implements Serializable{
	@JsonProperty("authCode")
	public String authCode;

	@JsonProperty("authDate")
	public String authDate;

	/**
	 * Private, unlike the other fields, so outside code reaches it only through the accessors.
	 * Java serialization of this object also writes each KeyValueModel, which must then be
	 * Serializable.
	 */
	@JsonProperty("keyValues")
	private ArrayList<KeyValueModel> keyValues;

	/**
	 * Not derived from keyValues; it stays 0 unless the JSON or a caller sets it.
	 */
	@JsonProperty("keyValuesLength")
	public int keyValuesLength;

	@JsonProperty("posData")
	public String posData;

	@JsonProperty("referenceNumber")
	public String referenceNumber;

	public String getAuthCode() {
		return authCode;
	}

	public String getAuthDate() {
		return authDate;
	}

	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}

	public int getKeyValuesLength() {
		return keyValuesLength;
	}

	public String getPosData() {
		return posData;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public void setAuthDate(String authDate) {
		this.authDate = authDate;
	}

	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}

	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}

	public void setPosData(String posData) {
		this.posData = posData;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}
}
