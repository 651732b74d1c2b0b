/*
 * Holds one address purpose as Jackson binds it from JSON: an ID, an address type, a sending mode
 * and a key-value list with its count. Each public field is mapped by @JsonProperty to the key of
 * the same name and exposed through plain getters and setters. Missing keys leave the strings and
 * the list null and the count 0.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class AddressPurposeModel {

    @JsonProperty("addressPurposeID")
    public String addressPurposeID;
    @JsonProperty("addressType")
    public String addressType;
    /**
     * Starts as null rather than an empty list.
     */
    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues = null;
    /**
     * Read from its own key and never recomputed from keyValues, so the two can differ.
     */
    @JsonProperty("keyValuesLength")
    public int keyValuesLength;
    @JsonProperty("sendingMode")
    public String sendingMode;

    /**
     * 
     * @return
     *     The addressPurposeID
     */
    public String getAddressPurposeID() {
        return addressPurposeID;
    }

    /**
     * 
     * @param addressPurposeID
     *     The addressPurposeID
     */
    public void setAddressPurposeID(String addressPurposeID) {
        this.addressPurposeID = addressPurposeID;
    }

    /**
     * 
     * @return
     *     The addressType
     */
    public String getAddressType() {
        return addressType;
    }

    /**
     * 
     * @param addressType
     *     The addressType
     */
    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    /**
     * 
     * @return
     *     The keyValues
     */
    public ArrayList<KeyValueModel> getKeyValues() {
        // Returns the live list, so changes made through it alter this model.
        return keyValues;
    }

    /**
     * 
     * @param keyValues
     *     The keyValues
     */
    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        // Stores the reference as given, null included, and leaves keyValuesLength unchanged.
        this.keyValues = keyValues;
    }

    /**
     * 
     * @return
     *     The keyValuesLength
     */
    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    /**
     * 
     * @param keyValuesLength
     *     The keyValuesLength
     */
    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }

    /**
     * 
     * @return
     *     The sendingMode
     */
    public String getSendingMode() {
        return sendingMode;
    }

    /**
     * 
     * @param sendingMode
     *     The sendingMode
     */
    public void setSendingMode(String sendingMode) {
        this.sendingMode = sendingMode;
    }

}
