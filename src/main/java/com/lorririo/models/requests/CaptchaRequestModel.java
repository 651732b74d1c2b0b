/*
 * Request carrying a captcha id and a service name, each written under its JsonProperty key
 * alongside the inherited requestInfo.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CaptchaRequestModel extends BaseRequestModel{

    @JsonProperty("captchaId")
    private String captchaId;

    @JsonProperty("serviceName")
    private String serviceName;

    public CaptchaRequestModel() {
    }

    public CaptchaRequestModel(RequestInfoModel requestInfo, String serviceName, String captchaId) {
        super(requestInfo);
        this.serviceName = serviceName;
        this.captchaId = captchaId;
    }

    /**
     * Skips the parent constructor that takes requestInfo, so requestInfo stays null until
     * setRequestInfo is called. The arguments keep the same order as the three-argument form:
     * service name, then captcha id.
     */
    public CaptchaRequestModel( String serviceName, String captchaId) {
        this.serviceName = serviceName;
        this.captchaId = captchaId;
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
