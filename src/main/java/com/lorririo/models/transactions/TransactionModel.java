/*
 * Groups one transaction into its acquiring, issuing and common parts, plus a generic list of
 * key-value attributes. Each part is a nested model that Jackson fills from the object under the
 * matching JSON key. Callers reach a part through its getter. No field is initialised here, so any
 * part the input did not contain reads as null.
 */
package com.lorririo.models.transactions;

import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class TransactionModel implements Serializable {
    @JsonProperty("transactionAcquiring")
    public TransactionAcquiringModel transactionAcquiring;

    @JsonProperty("transactionIssuing")
    public TransactionIssuingModel transactionIssuing;

    @JsonProperty("transactionCommon")
    public TransactionCommonModel transactionCommon;

    /**
     * A count sent alongside keyValues. As a primitive, an absent key leaves it at 0 rather than
     * null, and nothing here derives it from the list's size.
     */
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

    public TransactionAcquiringModel getTransactionAcquiring() {
        return transactionAcquiring;
    }

    public TransactionCommonModel getTransactionCommon() {
        return transactionCommon;
    }

    public TransactionIssuingModel getTransactionIssuing() {
        return transactionIssuing;
    }

    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }

    public void setTransactionAcquiring(TransactionAcquiringModel transactionAcquiring) {
        this.transactionAcquiring = transactionAcquiring;
    }

    public void setTransactionCommon(TransactionCommonModel transactionCommon) {
        this.transactionCommon = transactionCommon;
    }

    public void setTransactionIssuing(TransactionIssuingModel transactionIssuing) {
        this.transactionIssuing = transactionIssuing;
    }
}
