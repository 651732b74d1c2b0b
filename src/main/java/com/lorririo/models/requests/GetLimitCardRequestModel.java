/*
 * Request naming one card by its reference string. Unlike the card details request, its field is
 * public and it has a no-argument constructor that leaves both values null.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetLimitCardRequestModel extends BaseRequestModel {

    @JsonProperty("cardReference")
    public String cardReference;

    public GetLimitCardRequestModel() {

    }

    /**
     * Passes requestInfo up to the parent and stores the card reference unchanged.
     */
    public GetLimitCardRequestModel(RequestInfoModel requestInfo, String cardReference) {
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
