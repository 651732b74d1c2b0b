/*
 * Adds a page of transactions, a list of totals, a row-number string and two count strings to
 * BaseResponseModel, exposed both as public fields and through plain accessors with no logic.
 */
package com.lorririo.models.responses;

import com.lorririo.models.transactions.TransactionModel;
import com.lorririo.models.transactions.TransactionTotalModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class TransactionsResponseModel extends BaseResponseModel {
    /**
     * Kept as the raw string from the JSON; no numeric parsing happens here.
     */
    @JsonProperty("maxRowNbr")
    public String maxRowNbr;

    @JsonProperty("transaction")
    public ArrayList<TransactionModel> transaction;

    /**
     * The counts are stored as the strings received, and nothing ties transactionLength to
     * transaction.size() or transactionTotalLength to transactionTotal.size(), so parse and check
     * them before relying on them.
     */
    @JsonProperty("transactionLength")
    public String transactionLength;

    /**
     * Each element is a TransactionTotalModel; the field stays null when the JSON omits
     * transactionTotal.
     */
    @JsonProperty("transactionTotal")
    public ArrayList<TransactionTotalModel> transactionTotal;

    @JsonProperty("transactionTotalLength")
    public String transactionTotalLength;

    public String getMaxRowNbr() {
        return maxRowNbr;
    }

    public ArrayList<TransactionModel> getTransaction() {
        return transaction;
    }

    public String getTransactionLength() {
        return transactionLength;
    }

    public ArrayList<TransactionTotalModel> getTransactionTotal() {
        return transactionTotal;
    }

    public String getTransactionTotalLength() {
        return transactionTotalLength;
    }

    public void setMaxRowNbr(String maxRowNbr) {
        this.maxRowNbr = maxRowNbr;
    }

    public void setTransaction(ArrayList<TransactionModel> transaction) {
        this.transaction = transaction;
    }

    public void setTransactionLength(String transactionLength) {
        this.transactionLength = transactionLength;
    }

    public void setTransactionTotal(ArrayList<TransactionTotalModel> transactionTotal) {
        this.transactionTotal = transactionTotal;
    }

    public void setTransactionTotalLength(String transactionTotalLength) {
        this.transactionTotalLength = transactionTotalLength;
    }
}
