/*
 * Request with two separate reference strings, refNumber and reference, plus the inherited
 * requestInfo. This class keeps no link between the two values.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EntityRequestModel extends BaseRequestModel{

    @JsonProperty("refNumber")
    private String refNumber;

    @JsonProperty("reference")
    private String reference;

    public EntityRequestModel() {

    }

    /**
     * Both references are Strings, so callers must keep the order refNumber then reference; the
     * compiler will not catch a swap.
     */
    public EntityRequestModel(RequestInfoModel requestInfo, String refNumber, String reference) {
        super(requestInfo);
        this.refNumber = refNumber;
        this.reference = reference;
    }

    public String getRefNumber() {
        return refNumber;
    }

    public String getReference() {
        return reference;
    }

    public void setRefNumber(String refNumber) {
        this.refNumber = refNumber;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
