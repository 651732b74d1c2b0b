/*
 * Names one quick-view item by reference and serno and sends both as JSON alongside the request
 * info passed to the BaseRequestModel constructor.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class QuickViewRequestModel extends BaseRequestModel {

    @JsonProperty(value = "reference")
    private String reference;

    /**
     * A String here, unlike the int offerSerno in the offer requests, so it is written as a JSON
     * string.
     */
    @JsonProperty(value = "serno")
    private String serno;

    public QuickViewRequestModel() {
    }

    public QuickViewRequestModel(RequestInfoModel requestInfo, String reference, String serno) {
        super(requestInfo);
        this.setReference(reference);
        this.setSerno(serno);
    }

    public String getReference() {
        return reference;
    }

    public String getSerno() {
        return serno;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSerno(String serno) {
        this.serno = serno;
    }
}
