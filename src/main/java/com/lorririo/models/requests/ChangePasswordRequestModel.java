/*
 * Request carrying the old and new password hashes beside the inherited requestInfo. The hashes
 * arrive as finished strings, and no hashing happens in this class.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ChangePasswordRequestModel extends BaseRequestModel {


    @JsonProperty("newPasswordHash")
    private String newPasswordHash;

    @JsonProperty("oldPasswordHash")
    private String oldPasswordHash;

    /**
     * The parameters come old then new, while the fields are declared new then old. Both are
     * Strings, so swapped arguments compile and send each hash under the other key.
     */
    public ChangePasswordRequestModel(RequestInfoModel requestInfo, String oldPasswordHash, String newPasswordHash) {
        super(requestInfo);
        setOldPasswordHash(oldPasswordHash);
        setNewPasswordHash(newPasswordHash);
    }

    public String getNewPasswordHash() {
        return newPasswordHash;
    }

    public String getOldPasswordHash() {
        return oldPasswordHash;
    }

    public void setNewPasswordHash(String newPasswordHash) {
        this.newPasswordHash = newPasswordHash;
    }


    public void setOldPasswordHash(String oldPasswordHash) {
        this.oldPasswordHash = oldPasswordHash;
    }
}
