/*
 * Groups one account's data as Jackson binds it from JSON: the balance snapshot, the list of
 * cards, the financial account, the loyalty accounts and a key-value list. Each sits under the
 * @JsonProperty key of the same name. Getters and setters pass references straight through, so
 * nested objects and lists are shared with callers rather than copied.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class AccountModel {

    @JsonProperty("accountBalance")
    public AccountBalanceModel accountBalance;
    /**
     * Both lists start as null, not empty, and a JSON without card or keyValues leaves them null,
     * so check before iterating.
     */
    @JsonProperty("card")
    public ArrayList<MainCardModel> card = null;
    @JsonProperty("financialAccount")
    public FinancialAccountModel financialAccount;
    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues = null;
    /**
     * A separate count read from its own key. It is not derived from keyValues and stays 0 when
     * absent.
     */
    @JsonProperty("keyValuesLength")
    public int keyValuesLength;
    @JsonProperty("loyaltyAccounts")
    public LoyaltyAccountsModel loyaltyAccounts;

    /**
     * 
     * @return
     *     The accountBalance
     */
    public AccountBalanceModel getAccountBalance() {
        return accountBalance;
    }

    /**
     * 
     * @param accountBalance
     *     The accountBalance
     */
    public void setAccountBalance(AccountBalanceModel accountBalance) {
        this.accountBalance = accountBalance;
    }

    /**
     * 
     * @return
     *     The card
     */
    public ArrayList<MainCardModel> getCard() {
        return card;
    }

    /**
     * 
     * @param card
     *     The card
     */
    public void setCard(ArrayList<MainCardModel> card) {
        // Replaces the whole card list reference, and passing null clears it.
        this.card = card;
    }

    /**
     * 
     * @return
     *     The financialAccount
     */
    public FinancialAccountModel getFinancialAccount() {
        return financialAccount;
    }

    /**
     * 
     * @param financialAccount
     *     The financialAccount
     */
    public void setFinancialAccount(FinancialAccountModel financialAccount) {
        this.financialAccount = financialAccount;
    }

    /**
     * 
     * @return
     *     The keyValues
     */
    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    /**
     * 
     * @param keyValues
     *     The keyValues
     */
    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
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
        // Updating the count does not change keyValues, and setKeyValues does not update the count
        // either.
        this.keyValuesLength = keyValuesLength;
    }

    /**
     * 
     * @return
     *     The loyaltyAccounts
     */
    public LoyaltyAccountsModel getLoyaltyAccounts() {
        return loyaltyAccounts;
    }

    /**
     * 
     * @param loyaltyAccounts
     *     The loyaltyAccounts
     */
    public void setLoyaltyAccounts(LoyaltyAccountsModel loyaltyAccounts) {
        this.loyaltyAccounts = loyaltyAccounts;
    }

}
