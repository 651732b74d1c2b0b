/*
 * Asks for saved offers by reference, client code and language; the request info goes to the
 * BaseRequestModel constructor and the three strings are written under their annotated keys.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SavedOffersRequestModel extends BaseRequestModel {

    @JsonProperty(value = "reference")
    private String reference;

    @JsonProperty(value = "clientCode")
    private String clientCode;

    @JsonProperty(value = "language")
    private String language;

    public SavedOffersRequestModel() {
    }

    /**
     * Jackson uses the no-argument constructor and the setters when reading; code that builds a
     * request uses this one, whose three string parameters have to stay in reference, clientCode,
     * language order because a swap still compiles.
     */
    public SavedOffersRequestModel(RequestInfoModel requestInfo,
                                   String reference,
                                   String clientCode,
                                   String language) {
        super(requestInfo);
        this.reference = reference;
        this.clientCode = clientCode;
        this.language = language;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getLanguage() {
        return language;
    }

    public String getReference() {
        return reference;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
