/*
 * Adds the reply's accessToken to what BaseResponseModel holds. Jackson builds it with the empty
 * constructor and fills the annotated field.
 */
package com.lorririo.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the enrolment token request.
 */
public class TokenResponseModel extends BaseResponseModel
{
    @JsonProperty("accessToken")
    private String accessToken;

    public TokenResponseModel()
    {

    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }
}
