/*
 * One free-form custom field, a name and a value both held as text, plus its own keyValues list
 * and count, bound by Jackson. CardModel and CustomerDetailsModel each keep lists of these.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class CustomFieldsModel {

    @JsonProperty("fieldName")
    public String fieldName;

    @JsonProperty("fieldValue")
    public String fieldValue;

    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues;

    /**
     * Not tied to keyValues. It is 0 when the key is absent, and setKeyValues leaves it unchanged.
     */
    @JsonProperty("keyValuesLength")
    public int keyValuesLength;

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }
}
