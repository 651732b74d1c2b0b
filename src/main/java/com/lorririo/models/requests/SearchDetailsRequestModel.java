/*
 * Carries the criteria for a card details search: a client code, a card reference, a corporate id,
 * the catPIProduct and catPIProductVersion fields, a card status and the name fields firstName,
 * firstName2, lastName and lastName2. The request info goes to the BaseRequestModel constructor,
 * and each criterion is written to JSON under its annotated key.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SearchDetailsRequestModel extends BaseRequestModel {

    /**
     * The fields are public as well as having getters and setters, so code can assign them
     * directly and skip the setters; Jackson binds each field and its accessors to one property
     * because the annotated names match the accessor names.
     */
    @JsonProperty(value = "clientCode")
    public String clientCode;

    @JsonProperty(value = "cardReference")
    public String cardReference;

    @JsonProperty(value = "corporateId")
    public String corporateId;

    @JsonProperty(value = "catPIProduct")
    public String catPIProduct;

    @JsonProperty(value = "catPIProductVersion")
    public String catPIProductVersion;

    /**
     * Free-form string; this class enforces no allowed card status values.
     */
    @JsonProperty(value = "cardStatus")
    public String cardStatus;

    @JsonProperty(value = "firstName")
    public String firstName;

    @JsonProperty(value = "firstName2")
    public String firstName2;

    @JsonProperty(value = "lastName")
    public String lastName;

    @JsonProperty(value = "lastName2")
    public String lastName2;

    /**
     * Ten string parameters in a row mean a misordered argument compiles and is sent under the
     * wrong key, for example passing lastName where firstName is expected puts the surname under
     * firstName. There is no no-argument constructor, so each instance made in code comes through
     * this one.
     */
    public SearchDetailsRequestModel(RequestInfoModel requestInfo, String clientCode,
                                     String cardReference, String corporateId, String catPIProduct,
                                     String catPIProductVersion, String cardStatus, String firstName,
                                     String firstName2, String lastName, String lastName2) {
        super(requestInfo);
        this.clientCode = clientCode;
        this.cardReference = cardReference;
        this.corporateId = corporateId;
        this.catPIProduct = catPIProduct;
        this.catPIProductVersion = catPIProductVersion;
        this.cardStatus = cardStatus;
        this.firstName = firstName;
        this.firstName2 = firstName2;
        this.lastName = lastName;
        this.lastName2 = lastName2;
    }

    public String getCardReference() {
        return cardReference;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getCatPIProduct() {
        return catPIProduct;
    }

    public String getCatPIProductVersion() {
        return catPIProductVersion;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getCorporateId() {
        return corporateId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFirstName2() {
        return firstName2;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLastName2() {
        return lastName2;
    }

    public void setCardReference(String cardReference) {
        this.cardReference = cardReference;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCatPIProduct(String catPIProduct) {
        this.catPIProduct = catPIProduct;
    }

    public void setCatPIProductVersion(String catPIProductVersion) {
        this.catPIProductVersion = catPIProductVersion;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setCorporateId(String corporateId) {
        this.corporateId = corporateId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFirstName2(String firstName2) {
        this.firstName2 = firstName2;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLastName2(String lastName2) {
        this.lastName2 = lastName2;
    }
}
