/*
 * Adds two string fields, offerValidUntil and savedAccounts, to the inherited response status and
 * key/values. Both stay null when absent from the JSON and are kept as raw strings with no parsing
 * or checking here.
 */
package com.lorririo.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CardSaveResponseModel extends BaseResponseModel
{

    @JsonProperty("offerValidUntil")
    private String offerValidUntil = null;

    @JsonProperty("savedAccounts")
    private String savedAccounts = null;

    public String getOfferValidUntil()
    {
        return offerValidUntil;
    }

    public String getSavedAccounts()
    {
        return savedAccounts;
    }

    public void setOfferValidUntil(String offerValidUntil)
    {
        this.offerValidUntil = offerValidUntil;
    }

    public void setSavedAccounts(String savedAccounts)
    {
        this.savedAccounts = savedAccounts;
    }
}
