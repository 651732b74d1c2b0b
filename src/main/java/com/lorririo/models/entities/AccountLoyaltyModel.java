/*
 * Holds one loyalty account as Jackson binds it from JSON. Each public field is mapped by
 * @JsonProperty to the key of the same name, and the getters and setters read and write those
 * fields directly. Every value except the keyValues list and its int count is a plain string,
 * including the point balance and the two dates, so numeric or date handling is left to the
 * caller. Missing keys leave fields null and keyValuesLength at 0.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class AccountLoyaltyModel {

    @JsonProperty("accountOwnerId")
    public String accountOwnerId;
    @JsonProperty("accountOwnerType")
    public String accountOwnerType;
    /**
     * Points arrive as text, so parse them before comparing or summing; as strings, "9" sorts
     * after "10".
     */
    @JsonProperty("balancePoint")
    public String balancePoint;
    /**
     * Null until it is set or bound; it does not start as an empty list.
     */
    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues = null;
    /**
     * Stored from its own key and never recomputed from keyValues, so the two may disagree.
     */
    @JsonProperty("keyValuesLength")
    public int keyValuesLength;
    /**
     * Both dates are kept as unparsed strings in whatever format the service sends.
     */
    @JsonProperty("lastRedemptionDate")
    public String lastRedemptionDate;
    @JsonProperty("lastTransactionDate")
    public String lastTransactionDate;
    @JsonProperty("loyaltyAccountNbr")
    public String loyaltyAccountNbr;
    @JsonProperty("status")
    public String status;

    /**
     * 
     * @return
     *     The accountOwnerId
     */
    public String getAccountOwnerId() {
        return accountOwnerId;
    }

    /**
     * 
     * @param accountOwnerId
     *     The accountOwnerId
     */
    public void setAccountOwnerId(String accountOwnerId) {
        this.accountOwnerId = accountOwnerId;
    }

    /**
     * 
     * @return
     *     The accountOwnerType
     */
    public String getAccountOwnerType() {
        return accountOwnerType;
    }

    /**
     * 
     * @param accountOwnerType
     *     The accountOwnerType
     */
    public void setAccountOwnerType(String accountOwnerType) {
        this.accountOwnerType = accountOwnerType;
    }

    /**
     * 
     * @return
     *     The balancePoint
     */
    public String getBalancePoint() {
        return balancePoint;
    }

    /**
     * 
     * @param balancePoint
     *     The balancePoint
     */
    public void setBalancePoint(String balancePoint) {
        this.balancePoint = balancePoint;
    }

    /**
     * 
     * @return
     *     The keyValues
     */
    public ArrayList<KeyValueModel> getKeyValues() {
        // Returns the live list, so edits made through it change this model.
        return keyValues;
    }

    /**
     * 
     * @param keyValues
     *     The keyValues
     */
    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        // Stores the given list as is, including null, without touching keyValuesLength.
        this.keyValues = keyValues;
    }

    /**
     * 
     * @return
     *     The keyValuesLength
     */
    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    /**
     * 
     * @param keyValuesLength
     *     The keyValuesLength
     */
    public void setKeyValuesLength(int keyValuesLength) {
        // Changing the count leaves keyValues unchanged.
        this.keyValuesLength = keyValuesLength;
    }

    /**
     * 
     * @return
     *     The lastRedemptionDate
     */
    public String getLastRedemptionDate() {
        return lastRedemptionDate;
    }

    /**
     * 
     * @param lastRedemptionDate
     *     The lastRedemptionDate
     */
    public void setLastRedemptionDate(String lastRedemptionDate) {
        this.lastRedemptionDate = lastRedemptionDate;
    }

    /**
     * 
     * @return
     *     The lastTransactionDate
     */
    public String getLastTransactionDate() {
        return lastTransactionDate;
    }

    /**
     * 
     * @param lastTransactionDate
     *     The lastTransactionDate
     */
    public void setLastTransactionDate(String lastTransactionDate) {
        this.lastTransactionDate = lastTransactionDate;
    }

    /**
     * 
     * @return
     *     The loyaltyAccountNbr
     */
    public String getLoyaltyAccountNbr() {
        return loyaltyAccountNbr;
    }

    /**
     * 
     * @param loyaltyAccountNbr
     *     The loyaltyAccountNbr
     */
    public void setLoyaltyAccountNbr(String loyaltyAccountNbr) {
        this.loyaltyAccountNbr = loyaltyAccountNbr;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        // status is free text, and no allowed values are checked here.
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

}
