/*
 * Holds one offer as Jackson reads it from JSON: each annotated field takes the value of the key
 * named in its JsonProperty, and the nested arrays become lists of blackout and merchant models.
 * Every getter and setter reads or replaces one field directly, with no conversion. Dates, serial
 * number, version and remaining inventory stay as raw strings and are neither parsed nor checked
 * here. Some fields start with defaults: an empty blackout list, and empty text for the long
 * description, category name and terms. Those fields read as empty rather than null when the JSON
 * lacks their keys.
 */
package com.lorririo.models.offers;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class AmexOffer {

    /**
     * Starts as an empty list, so callers can iterate it even when no blackoutPeriods key arrives.
     * A JSON array replaces this list, and a JSON null sets the field to null.
     */
    @JsonProperty("blackoutPeriods")
    public ArrayList<BlackOutModel> blackOutModels=new ArrayList<>();
    /**
     * A boxed Boolean, so it stays null when the key is absent, unlike the primitive redeemable
     * below, which falls back to false.
     */
    @JsonProperty("isInventoryBased")
    public Boolean isInventoryBased;
    @JsonProperty("longDescription")
    public String longDescription="";
    /**
     * Has no default, unlike the blackout list, so it is null until the JSON or setMerchantBeans
     * supplies a list.
     */
    @JsonProperty("merchants")
    public ArrayList<MerchantModel> merchantBeans;
    @JsonProperty("offerCategoryName")
    public String offerCategoryName="";
    @JsonProperty("offerEndDate")
    public String offerEndDate;
    @JsonProperty("offerExpiryDate")
    public String offerExpiryDate;
    @JsonProperty("offerImage")
    public String offerImage;
    @JsonProperty("offerImageName")
    public String offerImageName;
    @JsonProperty("offerSerno")
    public String offerSerno;
    @JsonProperty("offerStartDate")
    public String offerStartDate;
    @JsonProperty("offerVersion")
    public String offerVersion;
    @JsonProperty("redeemable")
    public boolean redeemable;
    /**
     * Kept as a string here, while the offer detail model binds the same remainingInventory key to
     * an int.
     */
    @JsonProperty("remainingInventory")
    public String remainingInventory;
    @JsonProperty("shortDescription")
    public String shortDescription;
    /**
     * The Arabic and English short descriptions have no accessors in this class and are reached
     * only as public fields.
     */
    @JsonProperty("shortDescriptionAR")
    public String shortDescriptionAR;
    @JsonProperty("shortDescriptionEN")
    public String shortDescriptionEN;
    @JsonProperty("termsAndCondition")
    public String termsAndCondition="";
    @JsonProperty("status")
    public String status;
    @JsonProperty("highlighted")
    public Boolean highlighted;

    /**
     * Carries no JsonProperty annotation, starts false, and changes only through setSaved or
     * direct assignment to the public field.
     */
    public boolean isSaved = false;
    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this offer.
     */
    public ArrayList<BlackOutModel> getBlackOuts() {
        return blackOutModels;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public ArrayList<MerchantModel> getMerchantBeans() {
        return merchantBeans;
    }

    public String getOfferCategoryName() {
        return offerCategoryName;
    }

    public String getOfferEndDate() {
        return offerEndDate;
    }

    public String getOfferExpiryDate() {
        return offerExpiryDate;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public String getOfferImageName() {
        return offerImageName;
    }

    public String getOfferSerno() {
        return offerSerno;
    }

    public String getOfferStartDate() {
        return offerStartDate;
    }

    public String getOfferVersion() {
        return offerVersion;
    }

    public String getRemainingInventory() {
        return remainingInventory;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getTermsAndCondition() {
        return termsAndCondition;
    }

    public boolean highlighted() {
        return highlighted;
    }

    public boolean isInventoryBased() {
        return isInventoryBased;
    }

    public boolean isRedeemable() {
        return redeemable;
    }

    public boolean isSaved() {
        return isSaved;
    }

    /**
     * Stores the given list reference as is; passing null replaces the empty default with null.
     */
    public void setBlackOuts(ArrayList<BlackOutModel> blackOutModels) {
        this.blackOutModels = blackOutModels;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setInventoryBased(boolean inventoryBased) {
        isInventoryBased = inventoryBased;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setMerchantBeans(ArrayList<MerchantModel> merchantBeans) {
        this.merchantBeans = merchantBeans;
    }

    public void setOfferCategoryName(String offerCategoryName) {
        this.offerCategoryName = offerCategoryName;
    }

    public void setOfferEndDate(String offerEndDate) {
        this.offerEndDate = offerEndDate;
    }

    public void setOfferExpiryDate(String offerExpiryDate) {
        this.offerExpiryDate = offerExpiryDate;
    }

    public void setOfferImage(String offerImage) {
        this.offerImage = offerImage;
    }

    public void setOfferImageName(String offerImageName) {
        this.offerImageName = offerImageName;
    }

    public void setOfferSerno(String offerSerno) {
        this.offerSerno = offerSerno;
    }

    public void setOfferStartDate(String offerStartDate) {
        this.offerStartDate = offerStartDate;
    }

    public void setOfferVersion(String offerVersion) {
        this.offerVersion = offerVersion;
    }

    public void setRedeemable(boolean redeemable) {
        this.redeemable = redeemable;
    }

    public void setRemainingInventory(String remainingInventory) {
        this.remainingInventory = remainingInventory;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setTermsAndCondition(String termsAndCondition) {
        this.termsAndCondition = termsAndCondition;
    }
}
