/*
 * Describes one account entry in a quick-view settings list; it does not extend BaseRequestModel,
 * so each entry carries only accountId and isEnable.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class QuickViewSettingsItemModel {

    @JsonProperty(value = "accountId")
    private String accountId;

    /**
     * Held as a String, so it is written as a JSON string rather than a boolean, and no set of
     * allowed values is enforced here.
     */
    @JsonProperty(value = "isEnable")
    private String isEnable;


    public QuickViewSettingsItemModel() {
    }

    public QuickViewSettingsItemModel(String accountId, String isEnable) {
        this.setAccountId(accountId);
        this.setIsEnable(isEnable);
    }

    public String getAccountId() {
        return accountId;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }
}
