/*
 * Carries one bank account's identifiers and settings as a Jackson-bound data holder. Each
 * @JsonProperty name matches its field, so JSON keys map one-to-one onto the public fields. Every
 * value except the key/value list and its count is a raw String, including the flag and the
 * sequence. The accessor pairs only read and assign those fields, with no validation or derived
 * state.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class BankAccountModel {

    @JsonProperty("accountCurrency")
    public String accountCurrency;
    @JsonProperty("accountNumber")
    public String accountNumber;
    /**
     * Held as text rather than a number, and no numeric conversion happens here.
     */
    @JsonProperty("acctSequence")
    public String acctSequence;
    @JsonProperty("acctType")
    public String acctType;
    @JsonProperty("bankCode")
    public String bankCode;
    /**
     * Free-text companion to bankCode. The two are stored separately, and nothing here keeps them
     * consistent.
     */
    @JsonProperty("bankCodeFreetext")
    public String bankCodeFreetext;
    @JsonProperty("branchCode")
    public String branchCode;
    @JsonProperty("branchCodeFreetext")
    public String branchCodeFreetext;
    /**
     * A flag kept as a String, not a boolean, so callers must compare it against the exact text
     * the payload uses. It is null when the key is absent.
     */
    @JsonProperty("defaultFlag")
    public String defaultFlag;
    /**
     * Stored exactly as received, with no checksum or length check.
     */
    @JsonProperty("iban")
    public String iban;
    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues;
    /**
     * A primitive int that defaults to 0 when absent. It is set independently of keyValues and is
     * not derived from the list's size.
     */
    @JsonProperty("keyValuesLength")
    public int keyValuesLength;
    @JsonProperty("swiftCode")
    public String swiftCode;

    public void setAccountCurrency(String accountCurrency) {
        this.accountCurrency = accountCurrency;
    }

    public String getAccountCurrency() {
        return accountCurrency;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAcctSequence(String acctSequence) {
        this.acctSequence = acctSequence;
    }

    public String getAcctSequence() {
        return acctSequence;
    }

    public void setAcctType(String acctType) {
        this.acctType = acctType;
    }

    public String getAcctType() {
        return acctType;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCodeFreetext(String bankCodeFreetext) {
        this.bankCodeFreetext = bankCodeFreetext;
    }

    public String getBankCodeFreetext() {
        return bankCodeFreetext;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCodeFreetext(String branchCodeFreetext) {
        this.branchCodeFreetext = branchCodeFreetext;
    }

    public String getBranchCodeFreetext() {
        return branchCodeFreetext;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getIban() {
        return iban;
    }

    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    /**
     * Hands out the stored list instance, so a caller's edits affect this model.
     */
    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }

    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    public void setSwiftCode(String swiftCode) {
        this.swiftCode = swiftCode;
    }

    public String getSwiftCode() {
        return swiftCode;
    }

}
