/*
 * Groups a card's limits as a Jackson-bound data holder: a list of CardLimitModel entries, a list
 * of TransactionCriteriaModel entries and a key/value list, each paired with its own int count.
 * The accessors only read and assign the public fields.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class CardLimitsModel {

    @JsonProperty("cardLimit")
    public ArrayList<CardLimitModel> cardLimit;
    /**
     * Each of the three counts is a primitive int that reads 0 when its key is absent. Each is set
     * independently, so it does not follow changes to the matching list.
     */
    @JsonProperty("cardLimitLength")
    public int cardLimitLength;
    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues;
    @JsonProperty("keyValuesLength")
    public int keyValuesLength;
    @JsonProperty("transactionCriteria")
    public ArrayList<TransactionCriteriaModel> transactionCriteria;
    @JsonProperty("transactionCriteriaLength")
    public int transactionCriteriaLength;

    public void setCardLimit(ArrayList<CardLimitModel> cardLimit) {
        this.cardLimit = cardLimit;
    }

    /**
     * Returns the stored list instance, so a caller's edits change this model.
     */
    public ArrayList<CardLimitModel> getCardLimit() {
        return cardLimit;
    }

    public void setCardLimitLength(int cardLimitLength) {
        this.cardLimitLength = cardLimitLength;
    }

    public int getCardLimitLength() {
        return cardLimitLength;
    }

    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }

    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    public void setTransactionCriteria(ArrayList<TransactionCriteriaModel> transactionCriteria) {
        this.transactionCriteria = transactionCriteria;
    }

    public ArrayList<TransactionCriteriaModel> getTransactionCriteria() {
        return transactionCriteria;
    }

    public void setTransactionCriteriaLength(int transactionCriteriaLength) {
        this.transactionCriteriaLength = transactionCriteriaLength;
    }

    public int getTransactionCriteriaLength() {
        return transactionCriteriaLength;
    }

}
