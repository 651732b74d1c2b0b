/*
 * Pairs a start date string and an end date string into one nested JSON object.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The class is package-private, so only code in this package can name the type;
 * PendingTransactionsRequestModel builds one from its constructor dates.
 */
class RangeDateModel {

    @JsonProperty(value = "endDt")
    private String endDt;

    @JsonProperty(value = "startDt")
    private String startDt;

    public RangeDateModel(String startDt, String endDt) {
        this.setStartDt(startDt);
        this.setEndDt(endDt);
    }

    public String getEndDt() {
        return endDt;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }
}
