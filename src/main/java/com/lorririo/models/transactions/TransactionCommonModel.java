/*
 * A Serializable Jackson bean for the fields a transaction record shares: card number, amounts,
 * dates, identifiers, nested authorisation, country and type models, and a generic key-value list.
 * Twelve methods scan that list for one fixed key and return its data, so the list also stores
 * values such as merchant name, VAT details and the dispute flag. Every lookup calls
 * getKey().equals on each entry, so keyValues and every key must be non-null or a
 * NullPointerException escapes, and key matches are case-sensitive. One lookup also reads the
 * static RootActivity.isArabic flag to choose its output.
 */
package com.lorririo.models.transactions;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.entities.AmountModel;
import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class TransactionCommonModel implements Serializable {
    @JsonProperty("authCode")
    public AuthCodeModel authCode;

    @JsonProperty("cardNumber")
    public String cardNumber;

    @JsonProperty("cashBack")
    public AmountModel cashBack;

    /**
     * Kept as the raw string; no numeric parsing happens here.
     */
    @JsonProperty("conversionRate")
    public String conversionRate;

    @JsonProperty("country")
    public CountryModel country;

    @JsonProperty("interchangeAmt")
    public AmountModel interchangeAmt;

    /**
     * The backing store for every key-based getter below; keyValuesLength is a separate count that
     * is not derived from this list.
     */
    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues;

    @JsonProperty("keyValuesLength")
    public int keyValuesLength;

    /**
     * A primitive int, so it reads 0 when the JSON omits refSeq.
     */
    @JsonProperty("refSeq")
    public int refSeq;

    @JsonProperty("transAmt")
    public AmountModel transAmt;

    @JsonProperty("transDate")
    public String transDate;

    @JsonProperty("transDateEvent")
    public String transDateEvent;

    @JsonProperty("transId")
    public String transId;

    @JsonProperty("transPostDate")
    public String transPostDate;

    @JsonProperty("transSign")
    public String transSign;

    @JsonProperty("trnType")
    public TrnTypeModel trnType;

    public AuthCodeModel getAuthCode() {
        return authCode;
    }

    /**
     * Reads the Embossed_name entry, and when several match, the last one with non-null data wins.
     * With isArabic set the trimmed name is returned alone; otherwise it gets a prefix, so data "
     * X " gives " ,by X". With no match it returns an empty string.
     */
    public String getCardEmbossedName() {
        String cardName = "";
        for (KeyValueModel keyValueModel : getKeyValues()) {
            if (keyValueModel.getKey().equals("Embossed_name") && keyValueModel.getData() != null) {
                if (RootActivity.isArabic) {
                    cardName = keyValueModel.getData().trim();
                } else {
                    cardName = " ,by " + keyValueModel.getData().trim();
                }
            }
        }
        return cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public AmountModel getCashBack() {
        return cashBack;
    }

    public String getConversionRate() {
        return conversionRate;
    }

    public CountryModel getCountry() {
        return country;
    }

    /**
     * Like the other single-key lookups, this keeps the last TRANSACTION_DESCRIPTION entry with
     * non-null data and returns it untrimmed, or an empty string when none matches.
     */
    public String getDescription() {
        String description = "";
        for (KeyValueModel keyValueModel : getKeyValues()) {
            if (keyValueModel.getKey().equals("TRANSACTION_DESCRIPTION") && keyValueModel.getData() != null) {
                description = keyValueModel.getData();
            }
        }
        return description;
    }

    /**
     * Uses the same key as getCardEmbossedName but has no language check and no prefix: it returns
     * only the trimmed data, or an empty string.
     */
    public String getEmbossedName() {
        String cardSerialNo = "";
        for (KeyValueModel keyValueModel : getKeyValues()) {
            if (keyValueModel.getKey().equals("Embossed_name") && keyValueModel.getData() != null) {
                cardSerialNo = keyValueModel.getData().trim();
            }
        }
        return cardSerialNo;
    }

    public AmountModel getInterchangeAmt() {
        return interchangeAmt;
    }

    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    public String getMerchantCity() {
        String description = "";
        for (KeyValueModel keyValueModel : getKeyValues()) {
            if (keyValueModel.getKey().equals("MerchantCity") && keyValueModel.getData() != null) {
                description = keyValueModel.getData();
            }
        }
        return description;
    }

    public String getMerchantCountry() {
        String description = "";
        for (KeyValueModel keyValueModel : getKeyValues()) {
            if (keyValueModel.getKey().equals("MerchantCountry") && keyValueModel.getData() != null) {
                description = keyValueModel.getData();
            }
        }
        return description;
    }

    public String getMerchantName() {
        String description = "";
        for (KeyValueModel keyValueModel : getKeyValues()) {
            if (keyValueModel.getKey().equals("MerchantName") && keyValueModel.getData() != null) {
                description = keyValueModel.getData();
            }
        }
        return description;
    }

    /**
     * Reads the POSTING_DATE key-value entry, not the transPostDate field, and returns it as the
     * raw string.
     */
    public String getPostedDate() {
        String postedDate = "";
        for (KeyValueModel keyValueModel : getKeyValues()) {
            if (keyValueModel.getKey().equals("POSTING_DATE") && keyValueModel.getData() != null) {
                postedDate = keyValueModel.getData();
            }
        }
        return postedDate;
    }

    public int getRefSeq() {
        return refSeq;
    }

    public AmountModel getTransAmt() {
        return transAmt;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransDateEvent() {
        return transDateEvent;
    }

    public String getTransId() {
        return transId;
    }

    /**
     * Returns the same value as getTransId, so changing one changes both.
     */
    public String getTransSerNo() {
        return getTransId();
    }

    /**
     * Passes the sign to AppUtils.logMessage on every call before returning it.
     */
    public String getTransSign() {
        AppUtils.logMessage("transSign>>>>>>" + transSign);
        return transSign;
    }

    public TrnTypeModel getTrnType() {
        return trnType;
    }

    /**
     * The VAT getters return the raw data strings; VAT_amount is not parsed into a number here.
     */
    public String getVATAmount() {
        String description = "";
        for (KeyValueModel keyValueModel : getKeyValues()) {
            if (keyValueModel.getKey().equals("VAT_amount") && keyValueModel.getData() != null) {
                description = keyValueModel.getData();
            }
        }
        return description;
    }

    public String getVATCurrency() {
        String description = "";
        for (KeyValueModel keyValueModel : getKeyValues()) {
            if (keyValueModel.getKey().equals("VAT_currency") && keyValueModel.getData() != null) {
                description = keyValueModel.getData();
            }
        }
        return description;
    }

    public String getVatDescription() {
        String description = "";
        for (KeyValueModel keyValueModel : getKeyValues()) {
            if (keyValueModel.getKey().equals("VAT_description") && keyValueModel.getData() != null) {
                description = keyValueModel.getData();
            }
        }
        return description;
    }

    /**
     * Builds the value in two passes: first the last VAT_microfilm entry, then every
     * VAT_mircofilm_seq entry appended in list order. With microfilm A1 and one seq entry 07 the
     * result is A107; with seq entries 1 then 2 it is A112. Without a microfilm entry, only the
     * seq values remain.
     */
    public String getVatTrxnSerno() {
        String vatTrxnSerno = "";
        for (KeyValueModel keyValueModel : getKeyValues()) {
            if (keyValueModel.getKey().equals("VAT_microfilm") && keyValueModel.getData() != null) {
                vatTrxnSerno = keyValueModel.getData();
            }
        }
        // This second pass must come after the first, because the first assigns rather than
        // appends and would discard the seq values.
        for (KeyValueModel keyValueModel : getKeyValues()) {
            if (keyValueModel.getKey().equals("VAT_mircofilm_seq") && keyValueModel.getData() != null) {
                vatTrxnSerno += keyValueModel.getData();
            }
        }
        return vatTrxnSerno;
    }

    /**
     * Unlike the other lookups, this returns at the first SubjectToChargeback entry with non-null
     * data, so later duplicates are ignored. The result is true only for yes in any letter case,
     * and false when no entry matches.
     */
    public boolean isDisputed() {
        for (KeyValueModel keyValueModel : getKeyValues()) {
            if (keyValueModel.getKey().equals("SubjectToChargeback") && keyValueModel.getData() != null) {
                return keyValueModel.getData().equalsIgnoreCase("yes");
            }
        }
        return false;
    }

    public void setAuthCode(AuthCodeModel authCode) {
        this.authCode = authCode;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCashBack(AmountModel cashBack) {
        this.cashBack = cashBack;
    }

    public void setConversionRate(String conversionRate) {
        this.conversionRate = conversionRate;
    }

    public void setCountry(CountryModel country) {
        this.country = country;
    }

    public void setInterchangeAmt(AmountModel interchangeAmt) {
        this.interchangeAmt = interchangeAmt;
    }

    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }

    public void setRefSeq(int refSeq) {
        this.refSeq = refSeq;
    }

    public void setTransAmt(AmountModel transAmt) {
        this.transAmt = transAmt;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransDateEvent(String transDateEvent) {
        this.transDateEvent = transDateEvent;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setTransPostDate(String transPostDate) {
        this.transPostDate = transPostDate;
    }

    public void setTransSign(String transSign) {
        this.transSign = transSign;
    }

    public void setTrnType(TrnTypeModel trnType) {
        this.trnType = trnType;
    }
}
