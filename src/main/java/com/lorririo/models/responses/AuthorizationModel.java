/*
 * Holds one authorization record as mapped by Jackson. Each private field is bound to the JSON
 * property named in its @JsonProperty annotation and has a plain getter and setter, and all fields
 * default to null when the property is absent. Merchant city, country and name are not stored as
 * fields. getMerchantCity, getMerchantCountry and getMerchantName derive them on each call by
 * scanning the keyValues list for a fixed key, so they reflect whatever list was last set.
 * Instances appear under the authorizations property of PendingTransactionsResponseModel, and the
 * class is marked Serializable.
 */
package com.lorririo.models.responses;

import com.lorririo.models.entities.AmountModel;
import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthorizationModel implements Serializable {

    @JsonProperty("actionCode")
    private String actionCode = null;

    @JsonProperty("authorizationCode")
    private String authorizationCode = null;

    @JsonProperty("captureCode")
    private String captureCode = null;

    @JsonProperty("cardAcceptorId")
    private String cardAcceptorId = null;

    @JsonProperty("cardnumber")
    private String cardnumber = null;

    @JsonProperty("externalStan")
    private String externalStan = null;

    @JsonProperty("internalStan")
    private String internalStan = null;

    /**
     * Unlike the other fields, this list is public, so code can replace or change it directly; the
     * three merchant lookups read it through getKeyValues on every call rather than caching a
     * value.
     */
    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues = null;

    @JsonProperty("localeDate")
    private String localeDate = null;

    @JsonProperty("messageType")
    private String messageType = null;

    @JsonProperty("processingCode")
    private String processingCode = null;

    @JsonProperty("referenceNumber")
    private String referenceNumber = null;

    @JsonProperty("routingCode")
    private String routingCode = null;

    @JsonProperty("sourceAccountId")
    private String sourceAccountId = null;

    @JsonProperty("sourceIndicator")
    private String sourceIndicator = null;

    /**
     * This is bound to a nested JSON object mapped into AmountModel, not to a string like the
     * other fields.
     */
    @JsonProperty("transactionAmount")
    private AmountModel transactionAmount = null;

    @JsonProperty("transmissionTime")
    private String transmissionTime = null;

    public String getActionCode()
    {
        return actionCode;
    }

    public String getAuthorizationCode()
    {
        return authorizationCode;
    }

    public String getCaptureCode()
    {
        return captureCode;
    }

    public String getCardAcceptorId()
    {
        return cardAcceptorId;
    }

    public String getCardnumber()
    {
        return cardnumber;
    }

    public String getExternalStan()
    {
        return externalStan;
    }

    public String getInternalStan()
    {
        return internalStan;
    }

    public ArrayList<KeyValueModel> getKeyValues()
    {
        return keyValues;
    }

    public String getLocaleDate()
    {
        return localeDate;
    }

    /**
     * Returns the data of the last "MerchantCity" entry whose data is non-null, or "" when none
     * matches. The key match is case-sensitive. A null keyValues list or an entry with a null key
     * is treated as no match.
     */
    public String getMerchantCity()
    {
        // Starting from "" means a null list, a missing key or only null-data matches all return
        // an empty string, never null, so callers can use the result without a null check.
        String city = "";
        // The guard is needed because the for-each below would throw NullPointerException on a
        // null list; an element that is itself null still throws at model.getKey().
        if (getKeyValues() == null) return city;
        // The loop does not stop at the first match, so later entries overwrite earlier ones: for
        // [MerchantCity="A", MerchantCity="B"] the result is "B".
        for (KeyValueModel model : getKeyValues())
        {
            if ("MerchantCity".equals(model.getKey()))
            {
                // Null data is skipped rather than assigned, so for [MerchantCity="A",
                // MerchantCity=null] the result stays "A" instead of becoming null.
                if (model.getData() != null)
                {
                    city = model.getData();
                }
            }
        }
        return city;
    }

    /**
     * Same rules as getMerchantCity, for the "MerchantCountry" key: the last non-null match wins,
     * "" when absent, and a null list or key counts as no match.
     */
    public String getMerchantCountry()
    {
        String country = "";
        if (getKeyValues() == null) return country;
        // With [MerchantCountry=null] as the only match, the null data is skipped and "" is
        // returned.
        for (KeyValueModel model : getKeyValues())
        {
            if ("MerchantCountry".equals(model.getKey()))
            {
                if (model.getData() != null)
                {
                    country = model.getData();
                }
            }
        }
        return country;
    }

    /**
     * Same rules as getMerchantCity, for the "MerchantName" key: the last non-null match wins, ""
     * when absent, and a null list or key counts as no match.
     */
    public String getMerchantName()
    {
        String name = "";
        if (getKeyValues() == null) return name;
        // With an empty list the loop never runs and "" is returned.
        for (KeyValueModel model : getKeyValues())
        {
            // The literal comes first, so a null key compares false instead of throwing; a key
            // spelled "merchantName" does not match.
            if ("MerchantName".equals(model.getKey()))
            {
                if (model.getData() != null)
                {
                    name = model.getData();
                }
            }
        }
        return name;
    }

    public String getMessageType()
    {
        return messageType;
    }

    public String getProcessingCode()
    {
        return processingCode;
    }

    public String getReferenceNumber()
    {
        return referenceNumber;
    }

    public String getRoutingCode()
    {
        return routingCode;
    }

    public String getSourceAccountId()
    {
        return sourceAccountId;
    }

    public String getSourceIndicator()
    {
        return sourceIndicator;
    }

    public AmountModel getTransactionAmount()
    {
        return transactionAmount;
    }

    public String getTransmissionTime()
    {
        return transmissionTime;
    }

    public void setActionCode(String actionCode)
    {
        this.actionCode = actionCode;
    }

    public void setAuthorizationCode(String authorizationCode)
    {
        this.authorizationCode = authorizationCode;
    }

    public void setCaptureCode(String captureCode)
    {
        this.captureCode = captureCode;
    }

    public void setCardAcceptorId(String cardAcceptorId)
    {
        this.cardAcceptorId = cardAcceptorId;
    }

    public void setCardnumber(String cardnumber)
    {
        this.cardnumber = cardnumber;
    }

    public void setExternalStan(String externalStan)
    {
        this.externalStan = externalStan;
    }

    public void setInternalStan(String internalStan)
    {
        this.internalStan = internalStan;
    }

    /**
     * Replacing the list changes what the three merchant getters return on their next call; the
     * reference is stored as passed, so later changes the caller makes to that list also show
     * through.
     */
    public void setKeyValues(ArrayList<KeyValueModel> keyValues)
    {
        this.keyValues = keyValues;
    }

    public void setLocaleDate(String localeDate)
    {
        this.localeDate = localeDate;
    }

    public void setMessageType(String messageType)
    {
        this.messageType = messageType;
    }

    public void setProcessingCode(String processingCode)
    {
        this.processingCode = processingCode;
    }

    public void setReferenceNumber(String referenceNumber)
    {
        this.referenceNumber = referenceNumber;
    }

    public void setRoutingCode(String routingCode)
    {
        this.routingCode = routingCode;
    }

    public void setSourceAccountId(String sourceAccountId)
    {
        this.sourceAccountId = sourceAccountId;
    }

    public void setSourceIndicator(String sourceIndicator)
    {
        this.sourceIndicator = sourceIndicator;
    }

    public void setTransactionAmount(AmountModel transactionAmount)
    {
        this.transactionAmount = transactionAmount;
    }

    public void setTransmissionTime(String transmissionTime)
    {
        this.transmissionTime = transmissionTime;
    }
}
