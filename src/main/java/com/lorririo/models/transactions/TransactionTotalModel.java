/*
 * Carries summary totals for a set of transactions as read from JSON: a transaction count, credit
 * and debit totals as AmountModel values, and optional key-value attributes. Each field maps to
 * the JSON key named in its annotation and is read or replaced through plain accessors.
 */
package com.lorririo.models.transactions;

import com.lorririo.models.entities.AmountModel;
import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class TransactionTotalModel {
    /**
     * Kept as text rather than a number, so a caller needing arithmetic must parse it, for example
     * "12" to 12, and handle null or non-numeric input itself.
     */
    @JsonProperty("nbTransactions")
    public String nbTransactions;

    @JsonProperty("totalCredit")
    public AmountModel totalCredit;

    @JsonProperty("totalDebit")
    public AmountModel totalDebit;

    @JsonProperty("keyValuesLength")
    public int keyValuesLength;

    @JsonProperty("keyValues")
    private ArrayList<KeyValueModel> keyValues;

    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    public String getNbTransactions() {
        return nbTransactions;
    }

    public AmountModel getTotalCredit() {
        return totalCredit;
    }

    public AmountModel getTotalDebit() {
        return totalDebit;
    }

    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }

    public void setNbTransactions(String nbTransactions) {
        this.nbTransactions = nbTransactions;
    }

    public void setTotalCredit(AmountModel totalCredit) {
        this.totalCredit = totalCredit;
    }

    public void setTotalDebit(AmountModel totalDebit) {
        this.totalDebit = totalDebit;
    }
}
