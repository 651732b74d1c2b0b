/*
 * Holds the per-request header values that the request classes here pass to the BaseRequestModel
 * constructor. It offers two filling constructors that differ only in userName, plus a no-argument
 * constructor and setters for Jackson, and it writes each value under its annotated key.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL drops null fields from the JSON, so an instance built with the six-argument constructor
 * leaves userName null and the body carries no userName key at all, rather than userName set to
 * null.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RequestInfoModel {


    @JsonProperty(value = "requestUID")
    private String requestUID;

    @JsonProperty(value = "requestDate")
    private String requestDate;

    @JsonProperty(value = "identitySeed")
    private String identitySeed;

    @JsonProperty(value = "channelId")
    private String channelId;

    @JsonProperty(value = "channelKey")
    private String channelKey;

    @JsonProperty(value = "identityKey")
    private String identityKey;

    @JsonProperty(value = "userName")
    private String userName;

    public RequestInfoModel() {
    }

    /**
     * Six-argument form for requests without a user; it matches the seven-argument one except that
     * it leaves userName unset.
     */
    public RequestInfoModel(String requestUID, String requestDate, String identitySeed, String
            channelId, String channelKey, String identityKey) {
        this.requestUID = requestUID;
        this.requestDate = requestDate;
        this.identitySeed = identitySeed;
        this.channelId = channelId;
        this.channelKey = channelKey;
        this.identityKey = identityKey;
    }

    /**
     * Adds userName; the other six parameters are all strings in the same order, so swapping two
     * of them compiles and sends each value under the other key.
     */
    public RequestInfoModel(String requestUID, String requestDate, String identitySeed, String
            channelId, String channelKey, String identityKey, String userName) {
        this.requestUID = requestUID;
        this.requestDate = requestDate;
        this.identitySeed = identitySeed;
        this.channelId = channelId;
        this.channelKey = channelKey;
        this.identityKey = identityKey;
        this.userName = userName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getIdentityKey() {
        return identityKey;
    }

    public String getIdentitySeed() {
        return identitySeed;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getRequestUID() {
        return requestUID;
    }

    public String getUserName() {
        return userName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public void setIdentityKey(String identityKey) {
        this.identityKey = identityKey;
    }

    public void setIdentitySeed(String identitySeed) {
        this.identitySeed = identitySeed;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setRequestUID(String requestUID) {
        this.requestUID = requestUID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
