/*
 * Request carrying a legal id, the last four digits, an expiry date and an OTP, together with the
 * inherited requestInfo. Every value is a plain string stored as given, so its format is whatever
 * the caller passes in.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EnrolmentDetailsRequestModel extends BaseRequestModel {

    @JsonProperty("expiryDate")
    private String expiryDate;

    @JsonProperty("lastFourDigit")
    private String lastFourDigit;

    @JsonProperty("legalId")
    private String legalId;

    @JsonProperty("otp")
    private String otp;

    /**
     * Leaves every field, and the inherited requestInfo, null; this is the form Jackson or
     * step-by-step setter calls start from.
     */
    public EnrolmentDetailsRequestModel() {
    }

    /**
     * The parameter order is legal id, last four digits, expiry date, OTP, which differs from the
     * field order above. All four are Strings, so swapped arguments compile and send values under
     * the wrong keys.
     */
    public EnrolmentDetailsRequestModel(RequestInfoModel requestInfo, String legalId, String lastFourDigit, String expiryDate, String otp) {
        super(requestInfo);
        this.legalId = legalId;
        this.lastFourDigit = lastFourDigit;
        this.expiryDate = expiryDate;
        this.otp =otp;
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

    public String getOtp() {
        return otp;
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

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
