/*
 * Returns a customer id alongside the inherited response status, and redeclares the key/value list
 * and its count as public fields.
 */
package com.lorririo.models.responses;

import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class CustomerDetailsSetterResponseModel extends BaseResponseModel
{

    @JsonProperty("customerId")
    public String customerId = null;

    /**
     * This hides the base class's private keyValues. The overriding accessors below use only this
     * field, so a BaseResponseModel reference sees this list while the base field stays unset.
     */
    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues = null;

    @JsonProperty("keyValuesLength")
    public int keyValuesLength = 0;

    public String getCustomerId()
    {
        return customerId;
    }

    @Override
    public ArrayList<KeyValueModel> getKeyValues()
    {
        return keyValues;
    }

    @Override
    public int getKeyValuesLength()
    {
        return keyValuesLength;
    }

    public void setCustomerId(String customerId)
    {
        this.customerId = customerId;
    }

    @Override
    public void setKeyValues(ArrayList<KeyValueModel> keyValues)
    {
        this.keyValues = keyValues;
    }

    @Override
    public void setKeyValuesLength(int keyValuesLength)
    {
        this.keyValuesLength = keyValuesLength;
    }
}
