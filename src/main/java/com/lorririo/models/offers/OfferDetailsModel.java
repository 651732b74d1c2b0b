/*
 * Holds the fuller record for a single offer as read from JSON. It has Arabic and English variants
 * of the short description, long description and terms alongside the untagged ones. Jackson fills
 * the private fields by their JsonProperty names, and each accessor reads or writes one field with
 * no conversion. Unlike the list-level offer model, the serial number and remaining inventory are
 * ints, so their JSON values must be convertible to int; the end date stays a raw string. The
 * blackout list is the only field given a default value.
 */
package com.lorririo.models.offers;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class OfferDetailsModel {

    /**
     * Public and set to an empty list, so getBlackOuts returns a list rather than null when the
     * key is missing. This is the only field in the class with a default.
     */
    @JsonProperty("blackoutPeriods")
    public ArrayList<BlackOutModel> blackOutModels=new ArrayList<>();
    @JsonProperty("endDate")
    private String endDate;
    /**
     * A boxed Boolean, so it stays null when the key is absent, and getInventoryBased passes that
     * null straight to callers.
     */
    @JsonProperty("isInventoryBased")
    private Boolean isInventoryBased;
    @JsonProperty("longDescription")
    private String longDescription;
    @JsonProperty("longDescriptionAR")
    private String longDescriptionAR;
    @JsonProperty("longDescriptionEN")
    private String longDescriptionEN;
    @JsonProperty("merchants")
    private ArrayList<MerchantModel> merchants;
    @JsonProperty("offerImage")
    private String offerImage;
    @JsonProperty("offerImageName")
    private String offerImageName;
    /**
     * Being an int, it reads as 0 when the key is absent, so a missing serial number cannot be
     * told apart from a real 0.
     */
    @JsonProperty("offerSerno")
    private int offerSerno;
    @JsonProperty("offerVersion")
    private String offerVersion;
    /**
     * A boxed Boolean, so getRedeemable returns null rather than false when the JSON omits the
     * key.
     */
    @JsonProperty("redeemable")
    private Boolean redeemable;
    /**
     * Like offerSerno, it defaults to 0 when absent, so a missing value looks the same as no
     * inventory left.
     */
    @JsonProperty("remainingInventory")
    private int remainingInventory;
    @JsonProperty("shortDescription")
    private String shortDescription;
    @JsonProperty("shortDescriptionAR")
    private String shortDescriptionAR;
    @JsonProperty("shortDescriptionEN")
    private String shortDescriptionEN;
    @JsonProperty("termsAndCondition")
    private String termsAndCondition;
    @JsonProperty("termsAndConditionAR")
    private String termsAndConditionAR;
    @JsonProperty("termsAndConditionEN")
    private String termsAndConditionEN;

    /**
     * Returns the stored list itself, so changes made by the caller show up in this model.
     */
    public ArrayList<BlackOutModel> getBlackOuts() {
        return blackOutModels;
    }

    public String getEndDate() {
        return endDate;
    }

    public Boolean getInventoryBased() {
        return isInventoryBased;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getLongDescriptionAR() {
        return longDescriptionAR;
    }

    public String getLongDescriptionEN() {
        return longDescriptionEN;
    }

    public ArrayList<MerchantModel> getMerchants() {
        return merchants;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public String getOfferImageName() {
        return offerImageName;
    }

    public int getOfferSerno() {
        return offerSerno;
    }

    public String getOfferVersion() {
        return offerVersion;
    }

    public Boolean getRedeemable() {
        return redeemable;
    }

    public int getRemainingInventory() {
        return remainingInventory;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getShortDescriptionAR() {
        return shortDescriptionAR;
    }

    public String getShortDescriptionEN() {
        return shortDescriptionEN;
    }

    public String getTermsAndCondition() {
        return termsAndCondition;
    }

    public String getTermsAndConditionAR() {
        return termsAndConditionAR;
    }

    public String getTermsAndConditionEN() {
        return termsAndConditionEN;
    }

    public void setBlackOuts(ArrayList<BlackOutModel> blackOutModels) {
        this.blackOutModels = blackOutModels;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setInventoryBased(Boolean isInventoryBased) {
        this.isInventoryBased = isInventoryBased;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setLongDescriptionAR(String longDescriptionAR) {
        this.longDescriptionAR = longDescriptionAR;
    }

    public void setLongDescriptionEN(String longDescriptionEN) {
        this.longDescriptionEN = longDescriptionEN;
    }

    public void setMerchants(ArrayList<MerchantModel> merchants) {
        this.merchants = merchants;
    }

    public void setOfferImage(String offerImage) {
        this.offerImage = offerImage;
    }

    public void setOfferImageName(String offerImageName) {
        this.offerImageName = offerImageName;
    }

    public void setOfferSerno(int offerSerno) {
        this.offerSerno = offerSerno;
    }

    public void setOfferVersion(String offerVersion) {
        this.offerVersion = offerVersion;
    }

    public void setRedeemable(Boolean redeemable) {
        this.redeemable = redeemable;
    }

    public void setRemainingInventory(int remainingInventory) {
        this.remainingInventory = remainingInventory;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setShortDescriptionAR(String shortDescriptionAR) {
        this.shortDescriptionAR = shortDescriptionAR;
    }

    public void setShortDescriptionEN(String shortDescriptionEN) {
        this.shortDescriptionEN = shortDescriptionEN;
    }

    public void setTermsAndCondition(String termsAndCondition) {
        this.termsAndCondition = termsAndCondition;
    }

    public void setTermsAndConditionAR(String termsAndConditionAR) {
        this.termsAndConditionAR = termsAndConditionAR;
    }

    public void setTermsAndConditionEN(String termsAndConditionEN) {
        this.termsAndConditionEN = termsAndConditionEN;
    }
}
