/*
 * Reports whether a captcha was verified and whether an OTP was generated, alongside the inherited
 * responseInfo, which the three-argument constructor sets.
 */
package com.lorririo.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OTPResponseModel extends BaseResponseModel
{

    /**
     * These are Boolean wrappers rather than primitives, so each flag reads as null when the JSON
     * omits it, and unboxing it into a boolean then throws NullPointerException.
     */
    @JsonProperty("isCaptchaVerified")
    private Boolean isCaptchaVerified;

    @JsonProperty("isOtpGenerated")
    private Boolean isOtpGenerated;


    public OTPResponseModel()
    {

    }

    public OTPResponseModel(ResponseInfoModel responseInfo, Boolean isCaptchaVerified, Boolean isOtpGenerated)
    {
        super(responseInfo);
        this.isCaptchaVerified = isCaptchaVerified;
        this.isOtpGenerated = isOtpGenerated;
    }

    public Boolean getCaptchaVerified()
    {
        return isCaptchaVerified;
    }

    public Boolean getOtpGenerated()
    {
        return isOtpGenerated;
    }

    public void setCaptchaVerified(Boolean captchaVerified)
    {
        isCaptchaVerified = captchaVerified;
    }

    public void setOtpGenerated(Boolean otpGenerated)
    {
        isOtpGenerated = otpGenerated;
    }
}
