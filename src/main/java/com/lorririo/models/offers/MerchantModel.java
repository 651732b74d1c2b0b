/*
 * Describes one merchant in an offer's merchants list. Jackson fills the private fields through
 * their JsonProperty names, and the five-argument constructor lets code build one directly. Every
 * accessor reads or replaces a single field, and the location list is shared by reference rather
 * than copied.
 */
package com.lorririo.models.offers;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class MerchantModel {

    @JsonProperty("country")
    private String country;
    @JsonProperty("merchantImage")
    private String merchantImage;
    @JsonProperty("merchantImageName")
    private String merchantImageName;
    /**
     * Has no default list, so it stays null until the JSON or a setter supplies one.
     */
    @JsonProperty("merchantLocations")
    private ArrayList<MerchantLocationModel> merchantLocations;
    @JsonProperty("merchantName")
    private String merchantName;

    /**
     * Leaves every field null; Jackson uses a no-argument constructor to create the object before
     * it fills the fields.
     */
    public MerchantModel() {

    }

    /**
     * The parameter order is name, image, image name, country, locations, which differs from the
     * field order above. Because the first four are all Strings, a swap compiles and silently
     * lands in the wrong field.
     */
    public MerchantModel(String merchantName, String merchantImage, String merchantImageName, String country, ArrayList<MerchantLocationModel> merchantLocations) {
        this.merchantName = merchantName;
        this.merchantImage = merchantImage;
        this.merchantImageName = merchantImageName;
        this.country = country;
        this.merchantLocations = merchantLocations;
    }

    public String getCountry() {
        return country;
    }

    public String getMerchantImage() {
        return merchantImage;
    }

    public String getMerchantImageName() {
        return merchantImageName;
    }

    public ArrayList<MerchantLocationModel> getMerchantLocations() {
        return merchantLocations;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMerchantImage(String merchantImage) {
        this.merchantImage = merchantImage;
    }

    public void setMerchantImageName(String merchantImageName) {
        this.merchantImageName = merchantImageName;
    }

    public void setMerchantLocations(ArrayList<MerchantLocationModel> merchantLocations) {
        this.merchantLocations = merchantLocations;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
}
