/*
 * Holds one account's balance snapshot as Jackson binds it from JSON. Each public field carries a
 * @JsonProperty key of the same name, and plain getters and setters read and write those fields
 * with no checks or conversion. Money values are nested AmountModel objects that keep amount and
 * currency code as strings, and dates are kept as raw text. crdAcctInfo and the keyValues list
 * hold further nested models. Keys absent from the JSON leave object fields null and
 * keyValuesLength at 0. Unlike AmountModel, this class does not implement Serializable.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class AccountBalanceModel {

    /**
     * These strings are copied from the JSON as sent; nothing here validates or normalizes them.
     */
    @JsonProperty("accountType")
    public String accountType;
    /**
     * Date-like values are kept as text, so any parsing or comparison is left to the reader.
     */
    @JsonProperty("balanceStatusDate")
    public String balanceStatusDate;
    @JsonProperty("clientCode")
    public String clientCode;
    @JsonProperty("clientHostID")
    public String clientHostID;
    /**
     * Each amount field is an AmountModel, whose amt and curCode are both strings, so arithmetic
     * needs an explicit numeric conversion by the caller.
     */
    @JsonProperty("closingBalance")
    public AmountModel closingBalance;
    @JsonProperty("cmsAccountId")
    public String cmsAccountId;
    /**
     * Bound to a nested CrdAcctInfoModel object, and null when the key is absent.
     */
    @JsonProperty("crdAcctInfo")
    public CrdAcctInfoModel crdAcctInfo;
    @JsonProperty("currentBalance")
    public AmountModel currentBalance;
    @JsonProperty("currentCredit")
    public AmountModel currentCredit;
    @JsonProperty("currentDebit")
    public AmountModel currentDebit;
    /**
     * Starts as null rather than an empty list, so callers iterating it must check for null when
     * the key was missing.
     */
    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues = null;
    /**
     * Read from its own JSON key and not derived from keyValues, so it can differ from
     * keyValues.size(). It is 0 when the key is absent.
     */
    @JsonProperty("keyValuesLength")
    public int keyValuesLength;
    @JsonProperty("lastCutoff")
    public String lastCutoff;
    @JsonProperty("minimumDue")
    public AmountModel minimumDue;
    @JsonProperty("nextDueDate")
    public String nextDueDate;
    @JsonProperty("pendingBalance")
    public AmountModel pendingBalance;
    /**
     * purchaseAvailable and purchaseLimit come from separate keys, and nothing here checks that
     * the available amount stays within the limit.
     */
    @JsonProperty("purchaseAvailable")
    public AmountModel purchaseAvailable;
    @JsonProperty("purchaseLimit")
    public AmountModel purchaseLimit;
    @JsonProperty("status")
    public String status;
    @JsonProperty("withdrawalAvailable")
    public AmountModel withdrawalAvailable;
    @JsonProperty("withdrawalLimit")
    public AmountModel withdrawalLimit;

    /**
     * 
     * @return
     *     The accountType
     */
    public String getAccountType() {
        return accountType;
    }

    /**
     * 
     * @param accountType
     *     The accountType
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * 
     * @return
     *     The balanceStatusDate
     */
    public String getBalanceStatusDate() {
        // Returns the date exactly as received, in whatever text format the service used.
        return balanceStatusDate;
    }

    /**
     * 
     * @param balanceStatusDate
     *     The balanceStatusDate
     */
    public void setBalanceStatusDate(String balanceStatusDate) {
        this.balanceStatusDate = balanceStatusDate;
    }

    /**
     * 
     * @return
     *     The clientCode
     */
    public String getClientCode() {
        return clientCode;
    }

    /**
     * 
     * @param clientCode
     *     The clientCode
     */
    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    /**
     * 
     * @return
     *     The clientHostID
     */
    public String getClientHostID() {
        return clientHostID;
    }

    /**
     * 
     * @param clientHostID
     *     The clientHostID
     */
    public void setClientHostID(String clientHostID) {
        this.clientHostID = clientHostID;
    }

    /**
     * 
     * @return
     *     The closingBalance
     */
    public AmountModel getClosingBalance() {
        // Returns the stored AmountModel reference rather than a copy, so changing its amt or
        // curCode changes this model too.
        return closingBalance;
    }

    /**
     * 
     * @param closingBalance
     *     The closingBalance
     */
    public void setClosingBalance(AmountModel closingBalance) {
        this.closingBalance = closingBalance;
    }

    /**
     * 
     * @return
     *     The cmsAccountId
     */
    public String getCmsAccountId() {
        return cmsAccountId;
    }

    /**
     * 
     * @param cmsAccountId
     *     The cmsAccountId
     */
    public void setCmsAccountId(String cmsAccountId) {
        this.cmsAccountId = cmsAccountId;
    }

    /**
     * 
     * @return
     *     The crdAcctInfo
     */
    public CrdAcctInfoModel getCrdAcctInfo() {
        // Returns the nested CrdAcctInfoModel reference, or null if the JSON had no crdAcctInfo
        // object.
        return crdAcctInfo;
    }

    /**
     * 
     * @param crdAcctInfo
     *     The crdAcctInfo
     */
    public void setCrdAcctInfo(CrdAcctInfoModel crdAcctInfo) {
        this.crdAcctInfo = crdAcctInfo;
    }

    /**
     * 
     * @return
     *     The currentBalance
     */
    public AmountModel getCurrentBalance() {
        return currentBalance;
    }

    /**
     * 
     * @param currentBalance
     *     The currentBalance
     */
    public void setCurrentBalance(AmountModel currentBalance) {
        this.currentBalance = currentBalance;
    }

    /**
     * 
     * @return
     *     The currentCredit
     */
    public Object getCurrentCredit() {
        // Declared to return Object although the field is an AmountModel, so callers must cast to
        // reach amt and curCode.
        return currentCredit;
    }

    /**
     * 
     * @param currentCredit
     *     The currentCredit
     */
    public void setCurrentCredit(AmountModel currentCredit) {
        this.currentCredit = currentCredit;
    }

    /**
     * 
     * @return
     *     The currentDebit
     */
    public AmountModel getCurrentDebit() {
        // Typed as AmountModel, unlike getCurrentCredit, so no cast is needed.
        return currentDebit;
    }

    /**
     * 
     * @param currentDebit
     *     The currentDebit
     */
    public void setCurrentDebit(AmountModel currentDebit) {
        this.currentDebit = currentDebit;
    }

    /**
     * 
     * @return
     *     The keyValues
     */
    public ArrayList<KeyValueModel> getKeyValues() {
        // Hands out the live list, so adding or removing entries changes this model's keyValues
        // directly.
        return keyValues;
    }

    /**
     * 
     * @param keyValues
     *     The keyValues
     */
    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        // Stores the reference as given, null included, and does not update keyValuesLength.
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
        // Setting the count does not resize or touch keyValues.
        this.keyValuesLength = keyValuesLength;
    }

    /**
     * 
     * @return
     *     The lastCutoff
     */
    public String getLastCutoff() {
        return lastCutoff;
    }

    /**
     * 
     * @param lastCutoff
     *     The lastCutoff
     */
    public void setLastCutoff(String lastCutoff) {
        this.lastCutoff = lastCutoff;
    }

    /**
     * 
     * @return
     *     The minimumDue
     */
    public AmountModel getMinimumDue() {
        return minimumDue;
    }

    /**
     * 
     * @param minimumDue
     *     The minimumDue
     */
    public void setMinimumDue(AmountModel minimumDue) {
        this.minimumDue = minimumDue;
    }

    /**
     * 
     * @return
     *     The nextDueDate
     */
    public String getNextDueDate() {
        return nextDueDate;
    }

    /**
     * 
     * @param nextDueDate
     *     The nextDueDate
     */
    public void setNextDueDate(String nextDueDate) {
        this.nextDueDate = nextDueDate;
    }

    /**
     * 
     * @return
     *     The pendingBalance
     */
    public AmountModel getPendingBalance() {
        return pendingBalance;
    }

    /**
     * 
     * @param pendingBalance
     *     The pendingBalance
     */
    public void setPendingBalance(AmountModel pendingBalance) {
        this.pendingBalance = pendingBalance;
    }

    /**
     * 
     * @return
     *     The purchaseAvailable
     */
    public AmountModel getPurchaseAvailable() {
        return purchaseAvailable;
    }

    /**
     * 
     * @param purchaseAvailable
     *     The purchaseAvailable
     */
    public void setPurchaseAvailable(AmountModel purchaseAvailable) {
        this.purchaseAvailable = purchaseAvailable;
    }

    /**
     * 
     * @return
     *     The purchaseLimit
     */
    public AmountModel getPurchaseLimit() {
        return purchaseLimit;
    }

    /**
     * 
     * @param purchaseLimit
     *     The purchaseLimit
     */
    public void setPurchaseLimit(AmountModel purchaseLimit) {
        this.purchaseLimit = purchaseLimit;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        // status is a free-form string, and no set of allowed values is enforced here.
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

    /**
     * 
     * @return
     *     The withdrawalAvailable
     */
    public AmountModel getWithdrawalAvailable() {
        return withdrawalAvailable;
    }

    /**
     * 
     * @param withdrawalAvailable
     *     The withdrawalAvailable
     */
    public void setWithdrawalAvailable(AmountModel withdrawalAvailable) {
        this.withdrawalAvailable = withdrawalAvailable;
    }

    /**
     * 
     * @return
     *     The withdrawalLimit
     */
    public AmountModel getWithdrawalLimit() {
        return withdrawalLimit;
    }

    /**
     * 
     * @param withdrawalLimit
     *     The withdrawalLimit
     */
    public void setWithdrawalLimit(AmountModel withdrawalLimit) {
        // Like every setter in this class, this accepts null and overwrites the field without
        // checks.
        this.withdrawalLimit = withdrawalLimit;
    }

}
