/*
 * Logout request carrying a refresh token under the refreshToken key beside requestInfo. The only
 * constructor requires both values and stores the token unchanged through its setter.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LogoutRequestModel extends BaseRequestModel {

    @JsonProperty("refreshToken")
    private String refreshToken;

    public LogoutRequestModel(RequestInfoModel requestInfo, String refreshToken) {
        super(requestInfo);
        setRefreshToken(refreshToken);
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
