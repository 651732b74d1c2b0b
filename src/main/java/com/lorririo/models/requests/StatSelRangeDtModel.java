/*
 * Groups one KeyValueModel with a start date string and an end date string into the nested object
 * that StatementHistoryRequestModel sends as statSelRangeDt.
 */
package com.lorririo.models.requests;

import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

public class StatSelRangeDtModel {

    @JsonProperty(value = "endDt")
    private String endDt;

    /**
     * A single KeyValueModel, so it is written as one JSON object, whereas
     * TransactionsRequestModel sends a list under the same key name as an array.
     */
    @JsonProperty(value = "keyValues")
    private KeyValueModel keyValues;

    @JsonProperty(value = "startDt")
    private String startDt;

    public StatSelRangeDtModel(KeyValueModel keyValues, String startDt, String endDt) {
        this.setKeyValues(keyValues);
        this.setStartDt(startDt);
        this.setEndDt(endDt);
    }

    public String getEndDt() {
        return endDt;
    }

    public KeyValueModel getKeyValues() {
        return keyValues;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setKeyValues(KeyValueModel keyValues) {
        this.keyValues = keyValues;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }
}
