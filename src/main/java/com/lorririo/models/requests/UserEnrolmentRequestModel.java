/*
 * Carries the data for enrolling a user: a legal id, the last four digits, an expiry date and a
 * password, written as JSON strings next to the request info handed to the BaseRequestModel
 * constructor. Jackson can fill it through the no-argument constructor and the setters.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserEnrolmentRequestModel extends BaseRequestModel {

    @JsonProperty(value = "legalId")
    private String legalId;

    /**
     * A String, so leading zeros survive, as in 0042, which an int field would write as 42.
     */
    @JsonProperty(value = "lastFourDigit")
    private String lastFourDigit;

    @JsonProperty(value = "expiryDate")
    private String expiryDate;

    /**
     * getPassword returns the stored value, so Jackson writes the password into the JSON body
     * exactly as given.
     */
    @JsonProperty(value = "password")
    private String password;

    public UserEnrolmentRequestModel() {
    }

    public UserEnrolmentRequestModel(RequestInfoModel requestInfo,
                                     String legalId,
                                     String lastFourDigit,
                                     String expiryDate,
                                     String password) {
        super(requestInfo);
        this.legalId = legalId;
        this.lastFourDigit = lastFourDigit;
        this.expiryDate = expiryDate;
        this.password = password;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getLastFourDigit() {
        return lastFourDigit;
    }

    public String getLegalId() {
        return legalId;
    }

    public String getPassword() {
        return password;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setLastFourDigit(String lastFourDigit) {
        this.lastFourDigit = lastFourDigit;
    }

    public void setLegalId(String legalId) {
        this.legalId = legalId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
