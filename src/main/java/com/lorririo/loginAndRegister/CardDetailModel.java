/*
 * Holds one card's details as they are read from and written to JSON: card and holder identity,
 * its account, a rewards block, money-back figures, statement totals, and display flags with
 * bilingual descriptions. Jackson maps each capitalised or underscored JSON key onto a private
 * String field through that field's @JsonProperty, and plain getters and setters expose every
 * value to the rest of the app. Every value, amounts and dates included, is kept as raw text, so
 * any parsing or formatting is left to the caller. The class is Serializable, which lets it sit
 * inside the card list of CorporateProfileModel.
 */
package com.lorririo.loginAndRegister;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * NON_NULL drops only fields that are null when the object is written. Every field except
 * primaryCard starts as an empty string, so unset fields are still written as "" unless a setter
 * was handed null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CardDetailModel implements Serializable {
    /**
     * Card details
     */
    @JsonProperty("CostCenterName")
    private String costCenterName = "";
    /**
     * Serial numbers such as this one are kept as strings, so leading zeros or non-digit
     * characters in the JSON come back out unchanged.
     */
    @JsonProperty("CostCenterSerNo")
    private String costCenterSerNo = "";
    /**
     * Limits here and below (CostCenterLimit, CardLimit, AccountSpendLimit,
     * AccountCreditRiskLimit) are text, not numbers. Comparing two of them as strings orders them
     * by character, so "900" sorts after "1000"; callers must parse them before any arithmetic or
     * comparison.
     */
    @JsonProperty("CostCenterLimit")
    private String costCenterLimit = "";
    /**
     * The card number is held exactly as received; nothing in this class trims, pads or reformats
     * it.
     */
    @JsonProperty("CardNo")
    private String cardNo = "";
    @JsonProperty("CardProduct")
    private String cardProduct = "";
    @JsonProperty("CardSerNo")
    private String cardSerNo = "";
    @JsonProperty("CardStgeneral")
    private String cardStgeneral = "";
    @JsonProperty("CardEmbossing")
    private String cardEmbossing = "";
    /**
     * Dates such as CardExpiryDate, LastStatementDate and StmtDueDate are unparsed strings in
     * whatever format the server uses. A key missing from the JSON leaves "", while an explicit
     * JSON null stores null, so code that parses these dates has to handle both.
     */
    @JsonProperty("CardExpiryDate")
    private String cardExpiryDate = "";
    @JsonProperty("Title")
    private String title = "";
    /**
     * FirstName, MidName and LastName are separate fields and nothing here joins them. An absent
     * middle name stays "", so joining the three with single spaces would leave a double space
     * unless empty parts are skipped.
     */
    @JsonProperty("FirstName")
    private String firstName = "";
    @JsonProperty("MidName")
    private String midName = "";
    @JsonProperty("LastName")
    private String lastName = "";
    /**
     * IDType and IDNumber are independent strings; no rule here ties a number format to its type.
     */
    @JsonProperty("IDType")
    private String idType = "";
    @JsonProperty("IDNumber")
    private String idNumber = "";
    /**
     * EmployeeID and PeopleSerNo sit in the same object as the card fields, so one instance
     * carries both card data and cardholder data.
     */
    @JsonProperty("EmployeeID")
    private String employeeId = "";
    @JsonProperty("PeopleSerNo")
    private String peopleSerNo = "";
    @JsonProperty("CardLimit")
    private String cardLimit = "";

    /**END
     * Account details
     */
    @JsonProperty("AccountSerNo")
    private String accountSerNo = "";
    @JsonProperty("AccountSpendLimit")
    private String accountSpendLimit = "";
    @JsonProperty("AccountStgeneral")
    private String accountStgeneral = "";
    /**
     * PrimaryCard is the only field with no empty-string default. It stays null until the JSON or
     * setPrimaryCard supplies a value, and because of NON_NULL it is left out of the output
     * entirely while null, so readers must null-check getPrimaryCard.
     */
    @JsonProperty("PrimaryCard")
    private String primaryCard;
    /**
     * As a String the balance is never rounded or converted here, so getAccountBalance returns the
     * exact text sent by the server, decimal places and all.
     */
    @JsonProperty("AccountBalance")
    private String accountBalance = "";
    @JsonProperty("AccountProductCode")
    private String accountProductCode = "";
    @JsonProperty("AccountProductCommName")
    private String accountProductCommName = "";
    @JsonProperty("LastStatementDate")
    private String lastStatementDate = "";
    /**
     * DirectDebitFlag and the other flag fields, such as MRParticipationFlag and eStmtFlag, are
     * strings rather than booleans. Their values are whatever text the server sends, and callers
     * must compare them as text.
     */
    @JsonProperty("DirectDebitFlag")
    private String directDebitFlag = "";
    @JsonProperty("AccountNo")
    private String accountNo = "";
    @JsonProperty("AccountProductType")
    private String accountProductType = "";

    /**
     * END
     */
    /**
     * Rewards account details
     */
    @JsonProperty("MRParticipationFlag")
    private String mrParticipationFlag = "";
    /**
     * The MR-prefixed fields are filled independently of one another; a response that omits them
     * leaves each one as "".
     */
    @JsonProperty("MRAccountNo")
    private String mrAccountNo = "";
    @JsonProperty("MRAccountStatus")
    private String mrAccountStatus = "";
    @JsonProperty("MRAccountBalance")
    private String mrAccountBalance = "";
    @JsonProperty("MRAccountSetupDate")
    private String mrAccountSetupDate = "";
    @JsonProperty("MRAccountCancelDate")
    private String mrAccountCancelDate = "";
    @JsonProperty("MRTier")
    private String mrTier = "";

    /**
     * END
     */
    @JsonProperty("AccountCurrency")
    private String accountCurrency = "";
    @JsonProperty("AccountCreditRiskLimit")
    private String accountCreditRiskLimit = "";

    /**
     * Money back details
     */
    @JsonProperty("MoneyBackPrevious")
    private String moneyBackPrevious = "";
    /**
     * The four MoneyBack figures are stored side by side as separate strings; none is computed
     * from the others. Any arithmetic between them requires parsing first.
     */
    @JsonProperty("MoneyBackCredit")
    private String moneyBackCredit = "";
    @JsonProperty("MoneyBackDebit")
    private String moneyBackDebit = "";
    @JsonProperty("MoneyBackCurrent")
    private String moneyBackCurrent = "";

    /**
     * END
     */
    @JsonProperty("eStmtFlag")
    private String eStmtFlag = "";
    /**
     * SadadNo is a text field separate from AccountNo; getSadadNo returns "" until a response or
     * the setter fills it.
     */
    @JsonProperty("SadadNo")
    private String sadadNo = "";

    /**
     * Statement details
     */
    @JsonProperty("StmtGenerateDate")
    private String stmtGenerateDate = "";
    @JsonProperty("StmtDueDate")
    private String stmtDueDate = "";
    /**
     * The statement fields from StmtGenerateDate to StmtOverDue are set one by one, so a partial
     * response can leave some of them filled and the rest as "".
     */
    @JsonProperty("StmtOpeningBalance")
    private String stmtOpeningBalance = "";
    @JsonProperty("StmtClosingBalance")
    private String stmtClosingBalance = "";
    @JsonProperty("StmtTotalDebit")
    private String stmtTotalDebit = "";
    @JsonProperty("StmtTotalCredit")
    private String stmtTotalCredit = "";
    @JsonProperty("StmtMinDue")
    private String stmtMinDue = "";
    @JsonProperty("StmtOverDue")
    private String stmtOverDue = "";
    @JsonProperty("TotalRecentTrxn")
    private String totalRecentTrxn = "";
    @JsonProperty("TotalRecentPymt")
    private String totalRecentPymt = "";
    @JsonProperty("MemberSince")
    private String memberSince = "";
    @JsonProperty("CurrentDues")
    private String currentDues = "";
    /**
     * PaymentStatus is free text; no enumeration here restricts its values.
     */
    @JsonProperty("PaymentStatus")
    private String paymentStatus = "";
    /**
     * ReplacedFrom and ReplacedTo hold whatever values the server sends for those keys; nothing
     * here checks them against CardNo.
     */
    @JsonProperty("ReplacedFrom")
    private String replacedFrom = "";
    @JsonProperty("ReplacedTo")
    private String replacedTo = "";
    @JsonProperty("CardCreateDate")
    private String cardCreateDate = "";

    /**
     * End
     */
    @JsonProperty("AccountCreateDate")
    private String accountCreateDate = "";
    @JsonProperty("PRDWeight")
    private String prdWeight = "";
    @JsonProperty("OptIn")
    private String optIn = "";
    /**
     * The underscored JSON key is mapped to the camel-case field by this annotation. Renaming the
     * Java field leaves the JSON unchanged, while editing the annotation text changes the key,
     * which must then match the server's.
     */
    @JsonProperty("Enroll_In_PayPal")
    private String enrollInPayPal = "";

    /**
     * Al Fursan details
     */
    @JsonProperty("AlFursan_Display")
    private String alFursanDisplay = "";
    @JsonProperty("Spend_Stimulation_Display")
    private String spendStimulationDisplay = "";
    @JsonProperty("AlFursan_Response_Code")
    private String alFursanResponseCode = "";
    /**
     * The display description is held twice, once in English and once in Arabic. This model keeps
     * both, and choosing one by language is left to callers.
     */
    @JsonProperty("AlFursan_Display_Description_En")
    private String alFursanDisplayDescriptionEn = "";
    @JsonProperty("AlFursan_Response_Status")
    private String alFursanResponseStatus = "";
    @JsonProperty("AlFursan_Display_Description_Ar")
    private String alFursanDisplayDescriptionAr = "";

    /**
     * End
     */

    public CardDetailModel() {
    }

    /**
     * The getters and setters below are plain field reads and writes in no particular order.
     * Jackson uses the explicit no-argument constructor above to create the object before filling
     * it.
     */
    public String getCostCenterName() {
        return costCenterName;
    }

    /**
     * Setters store the argument as given, null included. A null stored this way is later left out
     * of the serialized output by NON_NULL rather than written as "".
     */
    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setSadadNo(String sadadNo) {
        this.sadadNo = sadadNo;
    }

    public String getCostCenterSerNo() {
        return costCenterSerNo;
    }

    public void setAccountProductCode(String accountProductCode) {
        this.accountProductCode = accountProductCode;
    }

    public void setSpendStimulationDisplay(String spendStimulationDisplay) {
        this.spendStimulationDisplay = spendStimulationDisplay;
    }

    public String getCurrentDues() {
        return currentDues;
    }

    public void setAccountProductCommName(String accountProductCommName) {
        this.accountProductCommName = accountProductCommName;
    }

    public void setStmtClosingBalance(String stmtClosingBalance) {
        this.stmtClosingBalance = stmtClosingBalance;
    }

    public String getDirectDebitFlag() {
        return directDebitFlag;
    }

    public void setAccountProductType(String accountProductType) {
        this.accountProductType = accountProductType;
    }

    public void setStmtDueDate(String stmtDueDate) {
        this.stmtDueDate = stmtDueDate;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setAccountSerNo(String accountSerNo) {
        this.accountSerNo = accountSerNo;
    }

    public void setStmtGenerateDate(String stmtGenerateDate) {
        this.stmtGenerateDate = stmtGenerateDate;
    }

    public String getEnrollInPayPal() {
        return enrollInPayPal;
    }

    public void setAccountSpendLimit(String accountSpendLimit) {
        this.accountSpendLimit = accountSpendLimit;
    }

    public void setStmtMinDue(String stmtMinDue) {
        this.stmtMinDue = stmtMinDue;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setAccountStgeneral(String accountStgeneral) {
        this.accountStgeneral = accountStgeneral;
    }

    public void setStmtOpeningBalance(String stmtOpeningBalance) {
        this.stmtOpeningBalance = stmtOpeningBalance;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setAlFursanDisplay(String alFursanDisplay) {
        this.alFursanDisplay = alFursanDisplay;
    }

    public void setStmtOverDue(String stmtOverDue) {
        this.stmtOverDue = stmtOverDue;
    }

    public void setAlFursanDisplayDescriptionAr(String alFursanDisplayDescriptionAr) {
        this.alFursanDisplayDescriptionAr = alFursanDisplayDescriptionAr;
    }

    public void setStmtTotalCredit(String stmtTotalCredit) {
        this.stmtTotalCredit = stmtTotalCredit;
    }

    public String getIdType() {
        return idType;
    }

    public void setAlFursanDisplayDescriptionEn(String alFursanDisplayDescriptionEn) {
        this.alFursanDisplayDescriptionEn = alFursanDisplayDescriptionEn;
    }

    public void setStmtTotalDebit(String stmtTotalDebit) {
        this.stmtTotalDebit = stmtTotalDebit;
    }

    public String getLastName() {
        return lastName;
    }

    public void setAlFursanResponseCode(String alFursanResponseCode) {
        this.alFursanResponseCode = alFursanResponseCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastStatementDate() {
        return lastStatementDate;
    }

    public void setAlFursanResponseStatus(String alFursanResponseStatus) {
        this.alFursanResponseStatus = alFursanResponseStatus;
    }

    public void setTotalRecentPymt(String totalRecentPymt) {
        this.totalRecentPymt = totalRecentPymt;
    }

    public String getMrAccountBalance() {
        return mrAccountBalance;
    }

    public void setCardCreateDate(String cardCreateDate) {
        this.cardCreateDate = cardCreateDate;
    }

    public void setTotalRecentTrxn(String totalRecentTrxn) {
        this.totalRecentTrxn = totalRecentTrxn;
    }

    public String getMrAccountCancelDate() {
        return mrAccountCancelDate;
    }

    public void setCardEmbossing(String cardEmbossing) {
        this.cardEmbossing = cardEmbossing;
    }

    public void setEStmtFlag(String eStmtFlag) {
        this.eStmtFlag = eStmtFlag;
    }

    public String getMrAccountNo() {
        return mrAccountNo;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public String getMrAccountSetupDate() {
        return mrAccountSetupDate;
    }

    public void setCardLimit(String cardLimit) {
        this.cardLimit = cardLimit;
    }

    public String getMrAccountStatus() {
        return mrAccountStatus;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMrParticipationFlag() {
        return mrParticipationFlag;
    }

    public void setCardProduct(String cardProduct) {
        this.cardProduct = cardProduct;
    }

    public String getMrTier() {
        return mrTier;
    }

    public void setCardSerNo(String cardSerNo) {
        this.cardSerNo = cardSerNo;
    }

    public String getMemberSince() {
        return memberSince;
    }

    public void setCardStgeneral(String cardStgeneral) {
        this.cardStgeneral = cardStgeneral;
    }

    public String getMidName() {
        return midName;
    }

    public void setCostCenterLimit(String costCenterLimit) {
        this.costCenterLimit = costCenterLimit;
    }

    public String getMoneyBackCredit() {
        return moneyBackCredit;
    }

    public void setCostCenterName(String costCenterName) {
        this.costCenterName = costCenterName;
    }

    public String getMoneyBackCurrent() {
        return moneyBackCurrent;
    }

    public void setCostCenterSerNo(String costCenterSerNo) {
        this.costCenterSerNo = costCenterSerNo;
    }

    public String getMoneyBackDebit() {
        return moneyBackDebit;
    }

    public void setCurrentDues(String currentDues) {
        this.currentDues = currentDues;
    }

    public String getMoneyBackPrevious() {
        return moneyBackPrevious;
    }

    public void setDirectDebitFlag(String directDebitFlag) {
        this.directDebitFlag = directDebitFlag;
    }

    public String getOptIn() {
        return optIn;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getPrdWeight() {
        return prdWeight;
    }

    public void setEnrollInPayPal(String enrollInPayPal) {
        this.enrollInPayPal = enrollInPayPal;
    }

    public String getAccountCreateDate() {
        return accountCreateDate;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getAccountCreditRiskLimit() {
        return accountCreditRiskLimit;
    }

    public String getPeopleSerNo() {
        return peopleSerNo;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getAccountCurrency() {
        return accountCurrency;
    }

    public String getPrimaryCard() {
        return primaryCard;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    /**
     * The account number is returned exactly as stored. It is distinct from AccountSerNo, and
     * neither is derived from the other.
     */
    public String getAccountNo() {
        return accountNo;
    }

    public String getReplacedFrom() {
        return replacedFrom;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAccountProductCode() {
        return accountProductCode;
    }

    public String getReplacedTo() {
        return replacedTo;
    }

    public void setLastStatementDate(String lastStatementDate) {
        this.lastStatementDate = lastStatementDate;
    }

    public String getAccountProductCommName() {
        return accountProductCommName;
    }

    public String getSadadNo() {
        return sadadNo;
    }

    public void setMrAccountBalance(String mrAccountBalance) {
        this.mrAccountBalance = mrAccountBalance;
    }

    public String getAccountProductType() {
        return accountProductType;
    }

    public String getSpendStimulationDisplay() {
        return spendStimulationDisplay;
    }

    public void setMrAccountCancelDate(String mrAccountCancelDate) {
        this.mrAccountCancelDate = mrAccountCancelDate;
    }

    public String getAccountSerNo() {
        return accountSerNo;
    }

    public String getStmtClosingBalance() {
        return stmtClosingBalance;
    }

    public void setMrAccountNo(String mrAccountNo) {
        this.mrAccountNo = mrAccountNo;
    }

    public String getAccountSpendLimit() {
        return accountSpendLimit;
    }

    public String getStmtDueDate() {
        return stmtDueDate;
    }

    public void setMrAccountSetupDate(String mrAccountSetupDate) {
        this.mrAccountSetupDate = mrAccountSetupDate;
    }

    public String getAccountStgeneral() {
        return accountStgeneral;
    }

    public void setMrAccountStatus(String mrAccountStatus) {
        this.mrAccountStatus = mrAccountStatus;
    }

    public String getAlFursanDisplay() {
        return alFursanDisplay;
    }

    public void setMrParticipationFlag(String mrParticipationFlag) {
        this.mrParticipationFlag = mrParticipationFlag;
    }

    public String getStmtGenerateDate() {
        return stmtGenerateDate;
    }

    public void setMrTier(String mrTier) {
        this.mrTier = mrTier;
    }

    public String getAlFursanDisplayDescriptionAr() {
        return alFursanDisplayDescriptionAr;
    }

    public String getStmtMinDue() {
        return stmtMinDue;
    }

    public void setMemberSince(String memberSince) {
        this.memberSince = memberSince;
    }

    public String getAlFursanDisplayDescriptionEn() {
        return alFursanDisplayDescriptionEn;
    }

    public String getStmtOpeningBalance() {
        return stmtOpeningBalance;
    }

    public void setMidName(String midName) {
        this.midName = midName;
    }

    public String getAlFursanResponseCode() {
        return alFursanResponseCode;
    }

    public String getStmtOverDue() {
        return stmtOverDue;
    }

    public void setMoneyBackCredit(String moneyBackCredit) {
        this.moneyBackCredit = moneyBackCredit;
    }

    public String getAlFursanResponseStatus() {
        return alFursanResponseStatus;
    }

    public String getStmtTotalCredit() {
        return stmtTotalCredit;
    }

    public void setMoneyBackCurrent(String moneyBackCurrent) {
        this.moneyBackCurrent = moneyBackCurrent;
    }

    /**
     * CardCreateDate, AccountCreateDate and MemberSince are three separate date strings. None is
     * computed from another, so they can disagree if the server sends them that way.
     */
    public String getCardCreateDate() {
        return cardCreateDate;
    }

    public String getStmtTotalDebit() {
        return stmtTotalDebit;
    }

    public void setMoneyBackDebit(String moneyBackDebit) {
        this.moneyBackDebit = moneyBackDebit;
    }

    public String getCardEmbossing() {
        return cardEmbossing;
    }

    public String getTitle() {
        return title;
    }

    public void setMoneyBackPrevious(String moneyBackPrevious) {
        this.moneyBackPrevious = moneyBackPrevious;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getTotalRecentPymt() {
        return totalRecentPymt;
    }

    public void setOptIn(String optIn) {
        this.optIn = optIn;
    }

    public String getCardLimit() {
        return cardLimit;
    }

    public String getTotalRecentTrxn() {
        return totalRecentTrxn;
    }

    public void setPrdWeight(String prdWeight) {
        this.prdWeight = prdWeight;
    }

    public String getCardNo() {
        return cardNo;
    }

    /**
     * The explicit name on this getter is needed because Jackson derives the name estmtFlag from
     * getEStmtFlag, which does not match the field's eStmtFlag. Without it, the getter and the
     * field would form two separate properties and the value would appear under two keys.
     */
    @JsonProperty("eStmtFlag")
    public String getEStmtFlag() {
        return eStmtFlag;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getCardProduct() {
        return cardProduct;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setPeopleSerNo(String peopleSerNo) {
        this.peopleSerNo = peopleSerNo;
    }

    public String getCardSerNo() {
        return cardSerNo;
    }

    public void setAccountCreateDate(String accountCreateDate) {
        this.accountCreateDate = accountCreateDate;
    }

    public void setPrimaryCard(String primaryCard) {
        this.primaryCard = primaryCard;
    }

    public String getCardStgeneral() {
        return cardStgeneral;
    }

    public void setAccountCreditRiskLimit(String accountCreditRiskLimit) {
        this.accountCreditRiskLimit = accountCreditRiskLimit;
    }

    public void setReplacedFrom(String replacedFrom) {
        this.replacedFrom = replacedFrom;
    }

    public String getCostCenterLimit() {
        return costCenterLimit;
    }

    public void setAccountCurrency(String accountCurrency) {
        this.accountCurrency = accountCurrency;
    }

    public void setReplacedTo(String replacedTo) {
        this.replacedTo = replacedTo;
    }
}
