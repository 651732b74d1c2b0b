package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One named value of the "keyValues" lists that most requests and replies carry.
 */
public class KeyValueModel implements Serializable
{
    @JsonProperty("key")
    private String key;

    @JsonProperty("data")
    private String data;

    public KeyValueModel()
    {

    }

    public String getKey()
    {
        return key;
    }

    public String getData()
    {
        return data;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setData(String data)
    {
        this.data = data;
    }
}
