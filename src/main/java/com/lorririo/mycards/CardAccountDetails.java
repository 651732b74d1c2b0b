/*
 * Carries one card account's details as strings, filled from JSON by Jackson through the
 * @JsonProperty names, and Serializable so it can travel in a Bundle or Intent. The accessors pass
 * values through unchanged, except that the product code is translated through AccountCodeMapper
 * when it is read.
 */
package com.lorririo.mycards;

import com.lorririo.parsing.AccountCodeMapper;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CardAccountDetails implements Serializable{

    /**
     * Every field starts as an empty string, so a key absent from the JSON reads back as "" rather
     * than null.
     */
    @JsonProperty("productWeight")
    String productWeight = "";
    @JsonProperty("productCode")
    String productCode = "";
    @JsonProperty("productName")
    String productName = "";
    @JsonProperty("accountCurrency")
    String accountCurrency = "";
    /**
     * Amounts stay as unparsed strings; any number formatting or arithmetic is left to callers.
     */
    @JsonProperty("creditLimit")
    String creditLimit = "";
    @JsonProperty("accountBalance")
    String accountBalance = "";
    @JsonProperty("sadadBillNumber")
    String sadadBillNumber = "";
    @JsonProperty("billerCode")
    String billerCode = "";
    @JsonProperty("minimumDue")
    String minimumDue = "";
    @JsonProperty("dueDate")
    String dueDate = "";
    @JsonProperty("availableCredit")
    String availableCredit = "";
    @JsonProperty("cardNumber")
    String cardNumber = "";

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getAccountCurrency() {
        return accountCurrency;
    }

    public String getAvailableCredit() {
        return availableCredit;
    }

    public String getBillerCode() {
        return billerCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getMinimumDue() {
        return minimumDue;
    }

    /**
     * Calls the mapper on every read and returns its result only when that result is non-null and
     * non-empty; an empty result also falls back to the stored code. The setter stores the code
     * unmapped, so the raw value is reachable only through the field.
     */
    public String getProductCode() {
        // falls back to the raw code when no mapping exists
        String mapped = AccountCodeMapper.lookup(productCode);
        return (mapped != null && !mapped.isEmpty()) ? mapped : productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductWeight() {
        return productWeight;
    }

    public String getSadadBillNumber() {
        return sadadBillNumber;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setAccountCurrency(String accountCurrency) {
        this.accountCurrency = accountCurrency;
    }

    public void setAvailableCredit(String availableCredit) {
        this.availableCredit = availableCredit;
    }

    public void setBillerCode(String billerCode) {
        this.billerCode = billerCode;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setMinimumDue(String minimumDue) {
        this.minimumDue = minimumDue;
    }

    /**
     * Stores the raw code; reading it back through getProductCode may return a different, mapped
     * value.
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductWeight(String productWeight) {
        this.productWeight = productWeight;
    }

    public void setSadadBillNumber(String sadadBillNumber) {
        this.sadadBillNumber = sadadBillNumber;
    }
}
