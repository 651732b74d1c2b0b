/*
 * Carries the fields shared by the response models that extend it: a ResponseInfoModel under
 * responseInfo, and a key/value list with a separate length count. The three constructors fill
 * none of these, only responseInfo, or all three, and leave the rest null or 0. The no-arg
 * constructor is the one Jackson uses when reading JSON.
 */
package com.lorririo.models.responses;

import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Base Response class to be extended by individual response models and will carry commonly
 * required parameters
 */
public class BaseResponseModel
{
    @JsonProperty("responseInfo")
    private ResponseInfoModel responseInfo;

    @JsonProperty("keyValues")
    private ArrayList<KeyValueModel> keyValues;

    /**
     * This is stored independently of keyValues and nothing here keeps it equal to the list's
     * size, so callers that set one must set the other.
     */
    @JsonProperty("keyValuesLength")
    private int keyValuesLength;


    public BaseResponseModel()
    {

    }

    public BaseResponseModel(ResponseInfoModel responseInfo)
    {
        this.responseInfo = responseInfo;
    }

    public BaseResponseModel(ResponseInfoModel responseInfo, ArrayList<KeyValueModel> keyValues,
                             int keyValuesLength)
    {
        this.responseInfo = responseInfo;
        this.keyValues = keyValues;
        this.keyValuesLength = keyValuesLength;
    }

    public ArrayList<KeyValueModel> getKeyValues()
    {
        return keyValues;
    }

    public int getKeyValuesLength()
    {
        return keyValuesLength;
    }

    public ResponseInfoModel getResponseInfo()
    {
        return responseInfo;
    }

    /**
     * This is an alias of getResponseInfo over the same field; setResponseInfoModel below likewise
     * matches setResponseInfo.
     */
    public ResponseInfoModel getResponseInfoModel() { return responseInfo; }

    public void setKeyValues(ArrayList<KeyValueModel> keyValues)
    {
        this.keyValues = keyValues;
    }

    public void setKeyValuesLength(int keyValuesLength)
    {
        this.keyValuesLength = keyValuesLength;
    }

    public void setResponseInfo(ResponseInfoModel responseInfo)
    {
        this.responseInfo = responseInfo;
    }

    public void setResponseInfoModel(ResponseInfoModel responseInfo) { this.responseInfo = responseInfo; }

}
