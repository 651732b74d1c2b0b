/*
 * Request that names one card by its reference string, sent with the inherited requestInfo.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CardDetailsRequestModel extends BaseRequestModel{

    @JsonProperty("cardReference")
    private String cardReference;

    /**
     * The only constructor, and it takes both values. With no no-argument constructor, Jackson
     * cannot build this class from JSON without extra configuration.
     */
    public CardDetailsRequestModel(RequestInfoModel requestInfo, String cardReference) {
        super(requestInfo);
        this.cardReference = cardReference;
    }

    public String getCardReference() {
        return cardReference;
    }

    public void setCardReference(String cardReference) {
        this.cardReference = cardReference;
    }
}
