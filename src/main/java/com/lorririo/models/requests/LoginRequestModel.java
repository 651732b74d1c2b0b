/*
 * Login request carrying a password hash under the passwordHash key beside requestInfo. The
 * constructor stores the hash through its setter, and no hashing happens here.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoginRequestModel extends BaseRequestModel {


    @JsonProperty("passwordHash")
    private String passwordHash;

    public LoginRequestModel(RequestInfoModel requestInfo, String passwordHash) {
        super(requestInfo);
        setPasswordHash(passwordHash);
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }
}
