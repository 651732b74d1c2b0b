/*
 * A Serializable Jackson bean for a transaction's acquiring details: batch and remittance numbers,
 * discount, tax and tip amounts, settlement date, reject codes, status and related fields, each
 * with a plain getter and setter. Several values nest other models (AmountModel, MccModel,
 * TrnStatusModel), so Java serialization of this object needs those to be Serializable too. No
 * method holds logic, so values come out exactly as Jackson or a setter stored them.
 */
package com.lorririo.models.transactions;

import com.lorririo.models.entities.AmountModel;
import com.lorririo.models.entities.KeyValueModel;
import com.lorririo.models.entities.MccModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class TransactionAcquiringModel implements Serializable{
	/**
	 * A primitive int, so it reads 0 when the JSON omits batchNumber; the same holds for
	 * linkupCode, remittanceSequence and both length fields.
	 */
	@JsonProperty("batchNumber")
	public int batchNumber;

	/**
	 * Amounts are nested AmountModel objects that are null when absent, so callers must null-check
	 * discountAmt, taxesAmt and tipsAmt before reading them.
	 */
	@JsonProperty("discountAmt")
	public AmountModel discountAmt;

	@JsonProperty("indicatorStatus")
	public String indicatorStatus;

	/**
	 * The only private field; the JSON keyValues list is reached only through getKeyValues and
	 * setKeyValues.
	 */
	@JsonProperty("keyValues")
	private ArrayList<KeyValueModel> keyValues;

	@JsonProperty("keyValuesLength")
	public int keyValuesLength;

	@JsonProperty("linkupCode")
	public int linkupCode;

	@JsonProperty("mcc")
	public MccModel mcc;

	@JsonProperty("merchantAcronym")
	public String merchantAcronym;

	@JsonProperty("network")
	public String network;

	@JsonProperty("posEntryMode")
	public String posEntryMode;

	@JsonProperty("remittanceSequence")
	public int remittanceSequence;

	/**
	 * Stored as given; no boolean conversion happens here.
	 */
	@JsonProperty("reversalInd")
	public String reversalInd;

	/**
	 * Kept as the raw string from the JSON; no date parsing or format check is done here.
	 */
	@JsonProperty("settlementDate")
	public String settlementDate;

	@JsonProperty("taxesAmt")
	public AmountModel taxesAmt;

	@JsonProperty("tipsAmt")
	public AmountModel tipsAmt;

	/**
	 * The reject codes are plain strings; transRejectCodeLength below is filled separately and is
	 * not recomputed from this list's size.
	 */
	@JsonProperty("transRejectCode")
	public ArrayList<String> transRejectCode;

	@JsonProperty("transRejectCodeLength")
	public int transRejectCodeLength;

	/**
	 * A nested TrnStatusModel that is null when the JSON omits trnStatus.
	 */
	@JsonProperty("trnStatus")
	public TrnStatusModel trnStatus;

	public int getBatchNumber() {
		return batchNumber;
	}

	public AmountModel getDiscountAmt() {
		return discountAmt;
	}

	public String getIndicatorStatus() {
		return indicatorStatus;
	}

	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}

	public int getKeyValuesLength() {
		return keyValuesLength;
	}

	public int getLinkupCode() {
		return linkupCode;
	}

	public MccModel getMcc() {
		return mcc;
	}

	public String getMerchantAcronym() {
		return merchantAcronym;
	}

	public String getNetwork() {
		return network;
	}

	public String getPosEntryMode() {
		return posEntryMode;
	}

	public int getRemittanceSequence() {
		return remittanceSequence;
	}

	public String getReversalInd() {
		return reversalInd;
	}

	public String getSettlementDate() {
		return settlementDate;
	}

	public AmountModel getTaxesAmt() {
		return taxesAmt;
	}

	public AmountModel getTipsAmt() {
		return tipsAmt;
	}

	public ArrayList<String> getTransRejectCode() {
		return transRejectCode;
	}

	public int getTransRejectCodeLength() {
		return transRejectCodeLength;
	}

	public TrnStatusModel getTrnStatus() {
		return trnStatus;
	}

	public void setBatchNumber(int batchNumber) {
		this.batchNumber = batchNumber;
	}

	public void setDiscountAmt(AmountModel discountAmt) {
		this.discountAmt = discountAmt;
	}

	public void setIndicatorStatus(String indicatorStatus) {
		this.indicatorStatus = indicatorStatus;
	}

	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}

	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}

	public void setLinkupCode(int linkupCode) {
		this.linkupCode = linkupCode;
	}

	public void setMcc(MccModel mcc) {
		this.mcc = mcc;
	}

	public void setMerchantAcronym(String merchantAcronym) {
		this.merchantAcronym = merchantAcronym;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setPosEntryMode(String posEntryMode) {
		this.posEntryMode = posEntryMode;
	}

	public void setRemittanceSequence(int remittanceSequence) {
		this.remittanceSequence = remittanceSequence;
	}

	public void setReversalInd(String reversalInd) {
		this.reversalInd = reversalInd;
	}

	public void setSettlementDate(String settlementDate) {
		this.settlementDate = settlementDate;
	}

	public void setTaxesAmt(AmountModel taxesAmt) {
		this.taxesAmt = taxesAmt;
	}

	public void setTipsAmt(AmountModel tipsAmt) {
		this.tipsAmt = tipsAmt;
	}

	public void setTransRejectCode(ArrayList<String> transRejectCode) {
		this.transRejectCode = transRejectCode;
	}

	public void setTransRejectCodeLength(int transRejectCodeLength) {
		this.transRejectCodeLength = transRejectCodeLength;
	}

	public void setTrnStatus(TrnStatusModel trnStatus) {
		this.trnStatus = trnStatus;
	}
}
