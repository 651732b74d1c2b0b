/*
 * A Serializable Jackson bean for one statement in a statement-history response: its date string
 * and the account balances listed under accountBalance.
 */
package com.lorririo.models.transactions;

import com.lorririo.models.entities.AccountBalanceModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Unknown JSON properties are skipped, so extra statement fields in the response do not break
 * parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatementModel implements Serializable{

    @JsonProperty("accountBalance")
    public ArrayList<AccountBalanceModel> accountBalanceModels;

    /**
     * Stored as the raw string; no date parsing happens here.
     */
    @JsonProperty("statementDt")
    public String statementDt;

    public ArrayList<AccountBalanceModel> getAccountBalanceModels() {
        return accountBalanceModels;
    }

    public String getStatementDt() {
        return statementDt;
    }

    public void setAccountBalanceModels(ArrayList<AccountBalanceModel> accountBalanceModels) {
        this.accountBalanceModels = accountBalanceModels;
    }

    public void setStatementDt(String statementDt) {
        this.statementDt = statementDt;
    }
}
