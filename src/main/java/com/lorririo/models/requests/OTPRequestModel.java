/*
 * Carries the data for an OTP request as a Jackson-mapped bean: the request info goes to the
 * BaseRequestModel constructor, and five strings are written to JSON under the keys named in the
 * annotations. Jackson can fill it through the no-argument constructor and the setters, while code
 * that builds a request uses the six-argument constructor.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OTPRequestModel extends BaseRequestModel {


    @JsonProperty(value = "legalId")
    private String legalId;

    /**
     * Kept as a String, so a value such as 0042 keeps its leading zeros, which an int field would
     * write as 42.
     */
    @JsonProperty(value = "lastFourDigit")
    private String lastFourDigit;

    @JsonProperty(value = "expiryDate")
    private String expiryDate;

    @JsonProperty(value = "captchaId")
    private String captchaId;

    @JsonProperty(value = "captchaValue")
    private String captchaValue;

    public OTPRequestModel() {
    }

    /**
     * All five values are strings in a row, so passing two of them in the wrong order still
     * compiles and sends each value under the other key.
     */
    public OTPRequestModel(RequestInfoModel requestInfo,
                           String legalId,
                           String lastFourDigit,
                           String expiryDate,
                           String captchaId,
                           String captchaValue) {
        super(requestInfo);
        this.legalId = legalId;
        this.lastFourDigit = lastFourDigit;
        this.expiryDate = expiryDate;
        this.captchaId = captchaId;
        this.captchaValue = captchaValue;
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public String getCaptchaValue() {
        return captchaValue;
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

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setCaptchaValue(String captchaValue) {
        this.captchaValue = captchaValue;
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
}
