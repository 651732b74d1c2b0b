/*
 * Holds one blackout period read from JSON. Jackson fills the private fields through their
 * @JsonProperty names after the no-argument constructor, and the getters return the strings
 * unchanged.
 */
package com.lorririo.models.offers;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A period in which an offer cannot be redeemed.
 */
public class BlackOutModel {

    @JsonProperty("description")
    private String description;
    @JsonProperty("startDate")
    private String startDate;
    @JsonProperty("endDate")
    private String endDate;

    public BlackOutModel() {

    }

    public String getDescription() {
        return description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
