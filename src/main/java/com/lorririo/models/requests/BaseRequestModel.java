/*
 * Common parent of the request models. It holds the requestInfo object that Jackson writes under
 * the requestInfo key, beside each subclass's own fields.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaseRequestModel {

    @JsonProperty("requestInfo")
    private RequestInfoModel requestInfo;

    /**
     * Leaves requestInfo null until setRequestInfo is called.
     */
    public BaseRequestModel() {
    }

    public BaseRequestModel(RequestInfoModel requestInfo) {
        this.requestInfo = requestInfo;
    }

    public RequestInfoModel getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(RequestInfoModel requestInfo) {
        this.requestInfo = requestInfo;
    }
}
