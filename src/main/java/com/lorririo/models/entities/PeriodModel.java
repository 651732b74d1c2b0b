/*
 * Describes the transaction totals for one period, split into offline and online figures, with
 * per-territory breakdowns for each channel. Jackson binds each public field through its
 * @JsonProperty key; the counters are primitives, so a key missing from the input leaves 0 rather
 * than null. Each list has a separately stored length field, and nothing in the class keeps the
 * lengths equal to the list sizes. The getters and setters pass values through unchanged, with one
 * extra accessor pair for the offline list.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class PeriodModel {
	
	
	@JsonProperty(value="keyValues")
	public ArrayList<KeyValueModel> keyValues;
	
	@JsonProperty(value="keyValuesLength")
	public int keyValuesLength;
	
	/**
	 * Read as a plain int with no range check; absent input gives 0.
	 */
	@JsonProperty(value="periodDayOff")
	public int periodDayOff;
	
	@JsonProperty(value="periodType")
	public String periodType;
	
	@JsonProperty(value="periodicityFlag")
	public String periodicityFlag;
	
	/**
	 * Offline entries use TerritorialityOfflineModel, which holds numeric counts and amounts,
	 * whereas the online list's entries keep the same figures as strings.
	 */
	@JsonProperty(value="territorialityOffline")
	public ArrayList<TerritorialityOfflineModel> territorialityOffline;
	
	@JsonProperty(value="territorialityOfflineLength")
	public int territorialityOfflineLength;
	
	
	@JsonProperty(value="territorialityOnline")
	public ArrayList<TerritorialityOnlineModel> territorialityOnline;
			
	@JsonProperty(value="territorialityOnlineLength")
	public int territorialityOnlineLength;
	
	@JsonProperty(value="totalNumberOfTransactionsOffline")
	public int totalNumberOfTransactionsOffline;
	
	@JsonProperty(value="totalNumberOfTransactionsOnline")
	public int totalNumberOfTransactionsOnline;
	
	/**
	 * The JSON key is exactly the annotation's text, spelled as it stands; renaming the field's
	 * key changes which input key fills this value.
	 */
	@JsonProperty(value="totalTransactionAmounOffline")
	public double totalTransactionAmounOffline;
	
	/**
	 * Stored as double, so amounts carry binary floating-point rounding; for example 0.1 + 0.2
	 * yields 0.30000000000000004 when summed.
	 */
	@JsonProperty(value="totalTransactionAmountOnline")
	public double totalTransactionAmountOnline;

	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}

	public int getKeyValuesLength() {
		return keyValuesLength;
	}

	public int getPeriodDayOff() {
		return periodDayOff;
	}

	public String getPeriodType() {
		return periodType;
	}

	public String getPeriodicityFlag() {
		return periodicityFlag;
	}

	public ArrayList<TerritorialityOfflineModel> getTerritorialityOffline() {
		return territorialityOffline;
	}

	public int getTerritorialityOfflineLength() {
		return territorialityOfflineLength;
	}

	/**
	 * Second getter for the same territorialityOffline field; it returns the identical list
	 * reference as getTerritorialityOffline.
	 */
	public ArrayList<TerritorialityOfflineModel> getTerritorialityOfflineModel() {
		return territorialityOffline;
	}

	public ArrayList<TerritorialityOnlineModel> getTerritorialityOnline() {
		return territorialityOnline;
	}

	public int getTerritorialityOnlineLength() {
		return territorialityOnlineLength;
	}

	public int getTotalNumberOfTransactionsOffline() {
		return totalNumberOfTransactionsOffline;
	}

	public int getTotalNumberOfTransactionsOnline() {
		return totalNumberOfTransactionsOnline;
	}

	public double getTotalTransactionAmounOffline() {
		return totalTransactionAmounOffline;
	}

	public double getTotalTransactionAmountOnline() {
		return totalTransactionAmountOnline;
	}

	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}

	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}

	public void setPeriodDayOff(int periodDayOff) {
		this.periodDayOff = periodDayOff;
	}

	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}

	public void setPeriodicityFlag(String periodicityFlag) {
		this.periodicityFlag = periodicityFlag;
	}

	/**
	 * Stores the caller's list reference, so later edits to that list are visible through both
	 * offline getters.
	 */
	public void setTerritorialityOffline(ArrayList<TerritorialityOfflineModel> territorialityOffline) {
		this.territorialityOffline = territorialityOffline;
	}

	public void setTerritorialityOfflineLength(int territorialityOfflineLength) {
		this.territorialityOfflineLength = territorialityOfflineLength;
	}

	/**
	 * Writes the same field as setTerritorialityOffline, so whichever of the two runs last wins.
	 */
	public void setTerritorialityOfflineModel(ArrayList<TerritorialityOfflineModel> territorialityOffline) {
		this.territorialityOffline = territorialityOffline;
	}

	public void setTerritorialityOnline(ArrayList<TerritorialityOnlineModel> territorialityOnline) {
		this.territorialityOnline = territorialityOnline;
	}

	public void setTerritorialityOnlineLength(int territorialityOnlineLength) {
		this.territorialityOnlineLength = territorialityOnlineLength;
	}

	public void setTotalNumberOfTransactionsOffline(int totalNumberOfTransactionsOffline) {
		this.totalNumberOfTransactionsOffline = totalNumberOfTransactionsOffline;
	}

	public void setTotalNumberOfTransactionsOnline(int totalNumberOfTransactionsOnline) {
		this.totalNumberOfTransactionsOnline = totalNumberOfTransactionsOnline;
	}

	public void setTotalTransactionAmounOffline(double totalTransactionAmounOffline) {
		this.totalTransactionAmounOffline = totalTransactionAmounOffline;
	}

	public void setTotalTransactionAmountOnline(double totalTransactionAmountOnline) {
		this.totalTransactionAmountOnline = totalTransactionAmountOnline;
	}

}
