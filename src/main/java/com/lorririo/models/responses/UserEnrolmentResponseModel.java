/*
 * Adds the enrolment lookup result to BaseResponseModel: whether the user is registered, and the
 * user name.
 */
package com.lorririo.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserEnrolmentResponseModel extends BaseResponseModel {

    /**
     * A Boolean wrapper, so getUserRegistered returns null rather than false when the JSON omits
     * the flag.
     */
    @JsonProperty("isUserRegistered")
    private Boolean isUserRegistered;

    @JsonProperty("userName")
    private String userName;

    public String getUserName() {
        return userName;
    }

    public Boolean getUserRegistered() {
        return isUserRegistered;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRegistered(Boolean userRegistered) {
        isUserRegistered = userRegistered;
    }
}
