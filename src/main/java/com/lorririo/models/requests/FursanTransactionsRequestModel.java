/*
 * Request carrying a criteria name and an account id, sent alongside the inherited requestInfo.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FursanTransactionsRequestModel extends BaseRequestModel {

    /**
     * The JSON key is AccountId with a capital A, unlike every other key here. Jackson matches key
     * names case-sensitively by default, so this key does not match accountId.
     */
    @JsonProperty("AccountId")
    private String accountId;

    @JsonProperty("criteriaName")
    private String criteriaName;

    /**
     * The only constructor takes the criteria name before the account id, and both values pass
     * through their setters.
     */
    public FursanTransactionsRequestModel(RequestInfoModel requestInfo, String criteriaName, String accountId) {
        super(requestInfo);
        setCriteriaName(criteriaName);
        setAccountId(accountId);

    }

    public String getAccountId() {
        return accountId;
    }

    public String getCriteriaName() {
        return criteriaName;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCriteriaName(String criteriaName) {
        this.criteriaName = criteriaName;
    }
}
