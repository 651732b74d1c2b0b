/*
 * Holds the filters for an offers lookup, sent as JSON under the annotated keys after the request
 * info is handed to the BaseRequestModel constructor. Jackson can fill it through the no-argument
 * constructor and the setters, while code that builds a request passes all six filter values to
 * the seven-argument constructor.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OffersRequestModel extends BaseRequestModel {

    @JsonProperty(value = "clientCode")
    private String clientCode;

    @JsonProperty(value = "country")
    private String country;

    @JsonProperty(value = "city")
    private String city;

    @JsonProperty(value = "merchant")
    private String merchant;

    /**
     * A primitive long, so an instance made with the no-argument constructor writes category 0
     * while its string fields stay null; the class has no NON_NULL rule, so whether those nulls
     * appear depends on the mapper's inclusion setting.
     */
    @JsonProperty(value = "category")
    private long category;

    @JsonProperty(value = "language")
    private String language;

    public OffersRequestModel() {
    }

    public OffersRequestModel(RequestInfoModel requestInfo, String clientCode, String country, String
            city, String merchant, long category, String language) {
        super(requestInfo);
        this.clientCode = clientCode;
        this.country = country;
        this.city = city;
        this.merchant = merchant;
        this.category = category;
        this.language = language;
    }

    public long getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setCategory(long category) {
        this.category = category;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }
}
