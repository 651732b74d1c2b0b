/*
 * Builds the body for saving an offer: an offer number, a client code and optionally a list of
 * accounts, after the request info is handed to the BaseRequestModel constructor.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * With NON_NULL, the three-argument constructor leaves accountsToSave null so its key is omitted,
 * while offerSerno, a primitive int, is always written, as 0 when never set.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class SaveOfferRequestModel extends BaseRequestModel {


    @JsonProperty(value = "offerSerno")
    private int offerSerialNb;

    @JsonProperty(value = "clientCode")
    private String clientCode;

    @JsonProperty(value = "accountsToSave")
    private ArrayList<String> accountsToSave;

    public SaveOfferRequestModel() {
    }

    public SaveOfferRequestModel(RequestInfoModel requestInfo, int offerSerialNb, String clientCode) {
        super(requestInfo);
        this.offerSerialNb = offerSerialNb;
        this.clientCode = clientCode;
    }

    public SaveOfferRequestModel(RequestInfoModel requestInfo, int offerSerialNb, ArrayList<String> accountsToSave, String clientCode) {
        super(requestInfo);
        this.offerSerialNb = offerSerialNb;
        this.clientCode = clientCode;
        // The caller's list is stored as is, not copied, so adding to it before serialization
        // changes what is sent.
        this.accountsToSave = accountsToSave;
    }

    public ArrayList<String> getAccountsToSave() {
        return accountsToSave;
    }

    public String getClientCode() {
        return clientCode;
    }

    public int getOfferSerialNb() {
        return offerSerialNb;
    }

    public void setAccountsToSave(ArrayList<String> accountsToSave) {
        this.accountsToSave = accountsToSave;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setOfferSerialNb(int offerSerialNb) {
        this.offerSerialNb = offerSerialNb;
    }
}
