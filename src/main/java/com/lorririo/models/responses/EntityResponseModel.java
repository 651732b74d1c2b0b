/*
 * Returns a list of CustomerModel entries under customer, beside the inherited response status.
 * Its own public keyValues and keyValuesLength hide the base class's private fields, and the
 * overriding accessors read and write only these, so the base copies stay unset.
 */
package com.lorririo.models.responses;

import com.lorririo.models.entities.CustomerModel;
import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class EntityResponseModel extends BaseResponseModel
{

    @JsonProperty("customer")
    public ArrayList<CustomerModel> customer = null;

    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues = null;

    @JsonProperty("keyValuesLength")
    public int keyValuesLength = 0;

    /**
     * Returns the list as stored, or null when the JSON had no customer property.
     */
    public ArrayList<CustomerModel> getCustomer()
    {
        return customer;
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

    public void setCustomer(ArrayList<CustomerModel> customer)
    {
        this.customer = customer;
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
