/*
 * Carries one identity document's fields between JSON and Java: Jackson binds each public field
 * through the key in its @JsonProperty, and the accessors only return or replace those fields.
 * Dates and issue places are kept as raw strings, so parsing, format checks and comparison happen
 * wherever the values are used.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class DocumentModel {

	@JsonProperty(value="keyValues")
	public ArrayList<KeyValueModel> keyValues;
	
	/**
	 * A separate counter, not derived from keyValues; a missing JSON key leaves it at 0 even when
	 * the list has entries.
	 */
	@JsonProperty(value="keyValuesLength")
	public int keyValuesLength;
	
	@JsonProperty(value="documentCode")
	public String documentCode;
	
	/**
	 * Stored as received; no date format is enforced, and nothing checks that it falls after
	 * documentIssueDate.
	 */
	@JsonProperty(value="documentExpiryDate")
	public String documentExpiryDate;
	
	@JsonProperty(value="documentId")
	public String documentId;
	
	@JsonProperty(value="documentIssueCity")
	public String documentIssueCity;
	
	@JsonProperty(value="documentIssueCountry")
	public String documentIssueCountry;
	
	@JsonProperty(value="documentIssueDate")
	public String documentIssueDate;

	public String getDocumentCode() {
		return documentCode;
	}

	public String getDocumentExpiryDate() {
		return documentExpiryDate;
	}

	public String getDocumentId() {
		return documentId;
	}

	public String getDocumentIssueCity() {
		return documentIssueCity;
	}

	public String getDocumentIssueCountry() {
		return documentIssueCountry;
	}

	public String getDocumentIssueDate() {
		return documentIssueDate;
	}

	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}

	public int getKeyValuesLength() {
		return keyValuesLength;
	}

	public void setDocumentCode(String documentCode) {
		this.documentCode = documentCode;
	}

	public void setDocumentExpiryDate(String documentExpiryDate) {
		this.documentExpiryDate = documentExpiryDate;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public void setDocumentIssueCity(String documentIssueCity) {
		this.documentIssueCity = documentIssueCity;
	}

	public void setDocumentIssueCountry(String documentIssueCountry) {
		this.documentIssueCountry = documentIssueCountry;
	}

	public void setDocumentIssueDate(String documentIssueDate) {
		this.documentIssueDate = documentIssueDate;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show through this
	 * object.
	 */
	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}

	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}
	
	
}
