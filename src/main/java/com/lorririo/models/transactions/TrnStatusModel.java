/*
 * Describes a transaction status as a code with its display label, plus an attribute count and a
 * key-value list. All of these are bound by Jackson from the JSON keys in the annotations and
 * exposed through getters and setters.
 */
package com.lorririo.models.transactions;

import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class TrnStatusModel implements Serializable {
    @JsonProperty("code")
    public String code;

    @JsonProperty("label")
    public String label;

    @JsonProperty("keyValuesLength")
    public int keyValuesLength;

    /**
     * Only reachable through getKeyValues and setKeyValues; a null value means no list was
     * supplied.
     */
    @JsonProperty("keyValues")
    private ArrayList<KeyValueModel> keyValues;

    public String getCode() {
        return code;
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
