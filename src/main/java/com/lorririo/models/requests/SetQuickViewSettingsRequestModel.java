/*
 * Sends a list of quick-view settings entries, each written as an object with accountId and
 * isEnable inside a JSON array under accounts, alongside the request info passed to the
 * BaseRequestModel constructor.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class SetQuickViewSettingsRequestModel extends BaseRequestModel {

    @JsonProperty(value = "accounts")
    private ArrayList<QuickViewSettingsItemModel> accounts;

    public SetQuickViewSettingsRequestModel() {
    }

    public SetQuickViewSettingsRequestModel(RequestInfoModel requestInfo,
                                            ArrayList<QuickViewSettingsItemModel> accounts) {
        super(requestInfo);
        // The list is kept by reference, so entries the caller adds afterwards are serialized too.
        this.setAccounts(accounts);
    }

    public ArrayList<QuickViewSettingsItemModel> getAccounts() {
        return accounts;
    }

    public void setAccounts(ArrayList<QuickViewSettingsItemModel> accounts) {
        this.accounts = accounts;
    }
}
