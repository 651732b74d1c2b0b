/*
 * Asks to change a card's status, sending a card reference, an operation, a reason code and a
 * description as JSON strings after the request info goes to the BaseRequestModel constructor.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateStatusRequestModel extends BaseRequestModel {

    @JsonProperty(value = "cardReference")
    public String cardReference;

    @JsonProperty(value = "operation")
    public String operation;

    @JsonProperty(value = "reasonCode")
    public String reasonCode;

    @JsonProperty(value = "description")
    public String description;

    /**
     * All four values are strings, so a swap such as reasonCode for operation compiles and is sent
     * under the wrong key; with no no-argument constructor, each instance made in code comes
     * through this one.
     */
    public UpdateStatusRequestModel(RequestInfoModel requestInfo, String cardReference, String operation, String reasonCode, String description) {
        super(requestInfo);
        this.cardReference = cardReference;
        this.operation = operation;
        this.reasonCode = reasonCode;
        this.description = description;
    }

    public String getCardReference() {
        return cardReference;
    }

    public String getDescription() {
        return description;
    }

    public String getOperation() {
        return operation;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setCardReference(String cardReference) {
        this.cardReference = cardReference;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }
}
