/*
 * Builds the JSON body for asking about one offer: the request info goes to the BaseRequestModel
 * constructor, and an offer number, a client code and a language are written under their annotated
 * keys.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OfferDetailsRequestModel extends BaseRequestModel {

    /**
     * The Java name differs from the JSON key offerSerno; as an int it is written as a number and
     * holds 0 rather than null when never set.
     */
    @JsonProperty(value = "offerSerno")
    private int offerSerialNb;

    @JsonProperty(value = "clientCode")
    private String clientCode;

    @JsonProperty(value = "language")
    private String language;

    public OfferDetailsRequestModel(RequestInfoModel requestInfo,
                                    int offerSerialNb,
                                    String clientCode,
                                    String language) {
        super(requestInfo);
        this.offerSerialNb = offerSerialNb;
        this.clientCode = clientCode;
        this.language = language;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getLanguage() {
        return language;
    }

    public int getOfferSerialNb() {
        return offerSerialNb;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOfferSerialNb(int offerSerialNb) {
        this.offerSerialNb = offerSerialNb;
    }
}
