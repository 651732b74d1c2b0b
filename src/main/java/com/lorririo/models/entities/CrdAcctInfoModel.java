/*
 * Holds one credit card account's balance and limit snapshot for Jackson binding. Money values
 * such as balances, limits, minimum due and available amounts are AmountModel objects. cashLimit,
 * loanlimit and defaultRate are bare ints, while dates, codes, indicators and status are strings.
 * The accessors only read and write the public fields, so no figure here is computed from another.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class CrdAcctInfoModel {

    @JsonProperty("balanceStatusDate")
    public String balanceStatusDate;

    /**
     * A bare int, so it holds whole numbers only. A key absent from the JSON leaves it 0, which
     * cannot be told apart from a real zero limit.
     */
    @JsonProperty("cashLimit")
    public int cashLimit;

    @JsonProperty("catAccountProduct")
    public String catAccountProduct;

    @JsonProperty("catAccountProductVersion")
    public String catAccountProductVersion;

    /**
     * Null when the key is absent, as for every AmountModel field here, so reading an amount needs
     * a null check on the object first.
     */
    @JsonProperty("closingBalance")
    public AmountModel closingBalance;

    /**
     * Kept as a String, unlike cashLimit and loanlimit (int) and purchaseLimit and withdrawalLimit
     * (AmountModel). Code comparing limits has to convert each kind on its own terms.
     */
    @JsonProperty("creditLimit")
    public String creditLimit;

    @JsonProperty("currentBalance")
    public AmountModel currentBalance;

    @JsonProperty("currentCredit")
    public AmountModel currentCredit;

    @JsonProperty("currentDebit")
    public AmountModel currentDebit;

    /**
     * Code values are stored as given and are not checked against any known set.
     */
    @JsonProperty("cycleCode")
    public String cycleCode;

    @JsonProperty("debitOrderAmount")
    public AmountModel debitOrderAmount;

    @JsonProperty("debitOrderPercentage")
    public AmountModel debitOrderPercentage;

    /**
     * Whole-number int that defaults to 0 when missing, so a rate of 0 and an absent rate look the
     * same.
     */
    @JsonProperty("defaultRate")
    public int defaultRate;

    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues;

    /**
     * Count next to keyValues. setKeyValues does not update it, so it agrees with keyValues.size()
     * only when the sender or caller sets both.
     */
    @JsonProperty("keyValuesLength")
    public int keyValuesLength;

    /**
     * Date kept as text, as are balanceStatusDate and nextDueDate; parse before comparing, since
     * string order follows date order only for zero-padded year-first formats.
     */
    @JsonProperty("lastCutoff")
    public String lastCutoff;

    /**
     * The JSON key is all lower case, "loanlimit", and must arrive with that exact spelling to
     * bind, because Jackson matches property names case-sensitively unless configured otherwise.
     */
    @JsonProperty("loanlimit")
    public int loanlimit;

    @JsonProperty("minimumDue")
    public AmountModel minimumDue;

    @JsonProperty("nextDueDate")
    public String nextDueDate;

    /**
     * An indicator held as text, not a boolean, so callers compare it as a string and no value is
     * treated as true or false here.
     */
    @JsonProperty("paymentModeAutoDebitInd")
    public String paymentModeAutoDebitInd;

    @JsonProperty("pendingBalance")
    public AmountModel pendingBalance;

    @JsonProperty("purchaseAvailable")
    public AmountModel purchaseAvailable;

    @JsonProperty("purchaseLimit")
    public AmountModel purchaseLimit;

    @JsonProperty("requestedCreditAmount")
    public AmountModel requestedCreditAmount;

    @JsonProperty("statementCode")
    public String statementCode;

    /**
     * Status text stored as received, with no set of allowed values enforced in this class.
     */
    @JsonProperty("status")
    public String status;

    /**
     * Comes from its own key. Nothing here derives an available amount from a limit minus a
     * balance, so withdrawalAvailable and withdrawalLimit can disagree if the sender's values do.
     */
    @JsonProperty("withdrawalAvailable")
    public AmountModel withdrawalAvailable;

    @JsonProperty("withdrawalLimit")
    public AmountModel withdrawalLimit;

    public String getBalanceStatusDate() {
        return balanceStatusDate;
    }

    public int getCashLimit() {
        return cashLimit;
    }

    public String getCatAccountProduct() {
        return catAccountProduct;
    }

    public String getCatAccountProductVersion() {
        return catAccountProductVersion;
    }

    public AmountModel getClosingBalance() {
        return closingBalance;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public AmountModel getCurrentBalance() {
        return currentBalance;
    }

    public AmountModel getCurrentCredit() {
        return currentCredit;
    }

    public AmountModel getCurrentDebit() {
        return currentDebit;
    }

    public String getCycleCode() {
        return cycleCode;
    }

    public AmountModel getDebitOrderAmount() {
        return debitOrderAmount;
    }

    public AmountModel getDebitOrderPercentage() {
        return debitOrderPercentage;
    }

    public int getDefaultRate() {
        return defaultRate;
    }

    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    public String getLastCutoff() {
        return lastCutoff;
    }

    public int getLoanlimit() {
        return loanlimit;
    }

    public AmountModel getMinimumDue() {
        return minimumDue;
    }

    public String getNextDueDate() {
        return nextDueDate;
    }

    public String getPaymentModeAutoDebitInd() {
        return paymentModeAutoDebitInd;
    }

    public AmountModel getPendingBalance() {
        return pendingBalance;
    }

    public AmountModel getPurchaseAvailable() {
        return purchaseAvailable;
    }

    public AmountModel getPurchaseLimit() {
        return purchaseLimit;
    }

    public AmountModel getRequestedCreditAmount() {
        return requestedCreditAmount;
    }

    public String getStatementCode() {
        return statementCode;
    }

    public String getStatus() {
        return status;
    }

    public AmountModel getWithdrawalAvailable() {
        return withdrawalAvailable;
    }

    public AmountModel getWithdrawalLimit() {
        return withdrawalLimit;
    }

    public void setBalanceStatusDate(String balanceStatusDate) {
        this.balanceStatusDate = balanceStatusDate;
    }

    public void setCashLimit(int cashLimit) {
        this.cashLimit = cashLimit;
    }

    public void setCatAccountProduct(String catAccountProduct) {
        this.catAccountProduct = catAccountProduct;
    }

    public void setCatAccountProductVersion(String catAccountProductVersion) {
        this.catAccountProductVersion = catAccountProductVersion;
    }

    public void setClosingBalance(AmountModel closingBalance) {
        this.closingBalance = closingBalance;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setCurrentBalance(AmountModel currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setCurrentCredit(AmountModel currentCredit) {
        this.currentCredit = currentCredit;
    }

    public void setCurrentDebit(AmountModel currentDebit) {
        this.currentDebit = currentDebit;
    }

    public void setCycleCode(String cycleCode) {
        this.cycleCode = cycleCode;
    }

    public void setDebitOrderAmount(AmountModel debitOrderAmount) {
        this.debitOrderAmount = debitOrderAmount;
    }

    public void setDebitOrderPercentage(AmountModel debitOrderPercentage) {
        this.debitOrderPercentage = debitOrderPercentage;
    }

    public void setDefaultRate(int defaultRate) {
        this.defaultRate = defaultRate;
    }

    /**
     * Stores the caller's list itself, not a copy; changes made through getKeyValues are seen by
     * both sides.
     */
    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }

    public void setLastCutoff(String lastCutoff) {
        this.lastCutoff = lastCutoff;
    }

    public void setLoanlimit(int loanlimit) {
        this.loanlimit = loanlimit;
    }

    public void setMinimumDue(AmountModel minimumDue) {
        this.minimumDue = minimumDue;
    }

    public void setNextDueDate(String nextDueDate) {
        this.nextDueDate = nextDueDate;
    }

    public void setPaymentModeAutoDebitInd(String paymentModeAutoDebitInd) {
        this.paymentModeAutoDebitInd = paymentModeAutoDebitInd;
    }

    public void setPendingBalance(AmountModel pendingBalance) {
        this.pendingBalance = pendingBalance;
    }

    public void setPurchaseAvailable(AmountModel purchaseAvailable) {
        this.purchaseAvailable = purchaseAvailable;
    }

    public void setPurchaseLimit(AmountModel purchaseLimit) {
        this.purchaseLimit = purchaseLimit;
    }

    public void setRequestedCreditAmount(AmountModel requestedCreditAmount) {
        this.requestedCreditAmount = requestedCreditAmount;
    }

    public void setStatementCode(String statementCode) {
        this.statementCode = statementCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWithdrawalAvailable(AmountModel withdrawalAvailable) {
        this.withdrawalAvailable = withdrawalAvailable;
    }

    public void setWithdrawalLimit(AmountModel withdrawalLimit) {
        this.withdrawalLimit = withdrawalLimit;
    }
}
