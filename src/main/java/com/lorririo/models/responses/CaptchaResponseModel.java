package com.lorririo.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the captcha request: the image (base64) and the id to answer it under.
 */
public class CaptchaResponseModel extends BaseResponseModel
{
    @JsonProperty("captcha")
    private String captcha;

    @JsonProperty("captchaId")
    private String captchaId;

    public CaptchaResponseModel()
    {

    }

    public String getCaptcha()
    {
        return captcha;
    }

    public String getCaptchaId()
    {
        return captchaId;
    }

    public void setCaptcha(String captcha)
    {
        this.captcha = captcha;
    }

    public void setCaptchaId(String captchaId)
    {
        this.captchaId = captchaId;
    }
}
