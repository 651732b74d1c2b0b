/*
 * Represents one card limit as a Jackson-bound data holder whose @JsonProperty names match the
 * fields, with accessors that only read and assign them. A limit carries an identifier and
 * description, a list of PeriodModel entries with a separate count, a ValidityRangeDateModel and a
 * key/value list. All of these are filled from the JSON, with no derived state.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class CardLimitModel {

    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues;
    @JsonProperty("keyValuesLength")
    public int keyValuesLength;
    /**
     * Object-typed, so its runtime class follows the JSON value, such as a String, a number or a
     * map. Cast only after checking the type.
     */
    @JsonProperty("limitAbrvWording")
    public Object limitAbrvWording;
    @JsonProperty("limitDescription")
    public String limitDescription;
    @JsonProperty("limitID")
    public String limitID;
    /**
     * Null when the key is absent. periodLength is a separate primitive that reads 0 in that case
     * and is not recomputed when this list changes.
     */
    @JsonProperty("period")
    public ArrayList<PeriodModel> period;
    @JsonProperty("periodLength")
    public int periodLength;
    /**
     * A nested model that is null when the JSON has no validityRangeDate, so check before
     * dereferencing.
     */
    @JsonProperty("validityRangeDate")
    public ValidityRangeDateModel validityRangeDate;

    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }

    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    public void setLimitAbrvWording(Object limitAbrvWording) {
        this.limitAbrvWording = limitAbrvWording;
    }

    public Object getLimitAbrvWording() {
        return limitAbrvWording;
    }

    public void setLimitDescription(String limitDescription) {
        this.limitDescription = limitDescription;
    }

    public String getLimitDescription() {
        return limitDescription;
    }

    public void setLimitID(String limitID) {
        this.limitID = limitID;
    }

    public String getLimitID() {
        return limitID;
    }

    public void setPeriod(ArrayList<PeriodModel> period) {
        this.period = period;
    }

    public ArrayList<PeriodModel> getPeriod() {
        return period;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }

    public int getPeriodLength() {
        return periodLength;
    }

    public void setValidityRangeDate(ValidityRangeDateModel validityRangeDate) {
        this.validityRangeDate = validityRangeDate;
    }

    public ValidityRangeDateModel getValidityRangeDate() {
        return validityRangeDate;
    }

}
