/*
 * Asks for an account's statement history by pairing an accountId with a StatSelRangeDtModel,
 * which is written as a nested object under statSelRangeDt after the request info goes to
 * BaseRequestModel.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StatementHistoryRequestModel extends BaseRequestModel {

    /**
     * Public fields with setters: assigning a field directly has the same effect on the JSON as
     * calling its setter.
     */
    @JsonProperty(value = "accountId")
    public String accountId;

    @JsonProperty(value = "statSelRangeDt")
    public StatSelRangeDtModel statSelRangeDt;

    public StatementHistoryRequestModel(RequestInfoModel requestInfo, String accountId, StatSelRangeDtModel statSelRangeDt){
        super(requestInfo);
        this.setAccountId(accountId);
        this.setStatSelRangeDt(statSelRangeDt);
    }

    public String getAccountId() {
        return accountId;
    }

    public StatSelRangeDtModel getStatSelRangeDt() {
        return statSelRangeDt;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setStatSelRangeDt(StatSelRangeDtModel statSelRangeDt) {
        this.statSelRangeDt = statSelRangeDt;
    }
}
