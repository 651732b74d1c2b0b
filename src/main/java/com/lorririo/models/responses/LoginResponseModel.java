package com.lorririo.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of login and of token refresh; the client code comes in the inherited keyValues.
 */
public class LoginResponseModel extends BaseResponseModel
{
    @JsonProperty("accessToken")
    private String accessToken;

    @JsonProperty("refreshToken")
    private String refreshToken;

    public LoginResponseModel()
    {

    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public String getRefreshToken()
    {
        return refreshToken;
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken)
    {
        this.refreshToken = refreshToken;
    }
}
