/*
 * Describes a transaction type with a code, a label, a default-selection flag held as text,
 * free-text comments, and key-value attributes, all bound from JSON through the annotated keys.
 * The getters return stored values unchanged, and the setters accept Strings for every text field.
 */
package com.lorririo.models.transactions;

import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class TrnTypeModel implements Serializable {
    @JsonProperty("code")
    public String code;

    @JsonProperty("label")
    public String label;

    @JsonProperty("defaultSelected")
    public String defaultSelected;

    @JsonProperty("comments")
    public String comments;

    @JsonProperty("keyValuesLength")
    public int keyValuesLength;

    @JsonProperty("keyValues")
    private ArrayList<KeyValueModel> keyValues;

    public String getCode() {
        return code;
    }

    /**
     * Declared to return Object although the field is a String, so callers receive an Object and
     * must cast it to use it as text; getDefaultSelected behaves the same way.
     */
    public Object getComments() {
        return comments;
    }

    public Object getDefaultSelected() {
        return defaultSelected;
    }

    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    public String getLabel() {
        return label;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setDefaultSelected(String defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
