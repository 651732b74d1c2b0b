/*
 * Describes one corporate profile: its administrator's name, access values, billing option, and
 * the list of card entries under it, as read from and written to JSON. Each value lives in a
 * public field and is also reachable through a getter and a setter carrying the same @JsonProperty
 * name, so Jackson treats the field and its accessors as one property instead of emitting
 * duplicates. The nested ListEntities array is bound straight to CardDetailModel objects, so
 * deserializing a profile builds its card list in the same pass.
 */
package com.lorririo.loginAndRegister;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every String field starts as "" and is therefore still written, so NON_NULL only drops
 * listEntities while it is unset, or a value that was set to null through a setter or the public
 * field.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CorporateProfileModel implements Serializable {

    /**
     * The Access values are strings, not booleans, so callers must compare whatever text the
     * server sends for each of them literally.
     */
    @JsonProperty("AccessNewCard")
    public String accessNewCard = "";
    @JsonProperty("AccessChangeLimit")
    public String accessChangeLimit = "";
    @JsonProperty("PayPal_EmailAddress")
    public String payPalEmailAddress = "";
    @JsonProperty("Profile")
    public String profile = "";
    @JsonProperty("AdminTitle")
    public String adminTitle = "";
    @JsonProperty("AdminFirstName")
    public String adminFirstName = "";
    @JsonProperty("AdminLastName")
    public String adminLastName = "";
    @JsonProperty("CorpSerNo")
    public String corpSerNo = "";
    @JsonProperty("BillingOption")
    public String billingOption = "";
    @JsonProperty("CorpName")
    public String corpName = "";
    @JsonProperty("AccessCancelCard")
    public String accessCancelCard = "";
    @JsonProperty("SerNo")
    public String serNo = "";
    @JsonProperty("AdminMidName")
    public String adminMidName = "";
    @JsonProperty("Reference")
    public String reference = "";
    /**
     * listEntities has no default, so it is null until the JSON or setListEntities fills it, and
     * it is omitted from the output while null. Callers iterating it must check for null first; an
     * empty JSON array yields an empty list instead.
     */
    @JsonProperty("ListEntities")
    public ArrayList<CardDetailModel> listEntities;


    /**
     * The setter keeps the caller's list object itself, so later changes to that list show through
     * getListEntities.
     */
    @JsonProperty("ListEntities")
    public void setListEntities(ArrayList<CardDetailModel> listEntities) {
        this.listEntities = listEntities;
    }

    @JsonProperty("PayPal_EmailAddress")
    public void setPayPalEmailAddress(String payPalEmailAddress) {
        this.payPalEmailAddress = payPalEmailAddress;
    }

    @JsonProperty("Profile")
    public void setProfile(String profile) {
        this.profile = profile;
    }

    @JsonProperty("Reference")
    public void setReference(String reference) {
        this.reference = reference;
    }

    @JsonProperty("SerNo")
    public void setSerNo(String serNo) {
        this.serNo = serNo;
    }

    /**
     * Getters n setters
     */
    @JsonProperty("AccessCancelCard")
    public String getAccessCancelCard() {
        return accessCancelCard;
    }

    @JsonProperty("AccessChangeLimit")
    public String getAccessChangeLimit() {
        return accessChangeLimit;
    }

    @JsonProperty("AccessNewCard")
    public String getAccessNewCard() {
        return accessNewCard;
    }

    @JsonProperty("AdminFirstName")
    public String getAdminFirstName() {
        return adminFirstName;
    }

    @JsonProperty("AdminLastName")
    public String getAdminLastName() {
        return adminLastName;
    }

    @JsonProperty("AdminMidName")
    public String getAdminMidName() {
        return adminMidName;
    }

    @JsonProperty("AdminTitle")
    public String getAdminTitle() {
        return adminTitle;
    }

    @JsonProperty("BillingOption")
    public String getBillingOption() {
        return billingOption;
    }

    @JsonProperty("CorpName")
    public String getCorpName() {
        return corpName;
    }

    @JsonProperty("CorpSerNo")
    public String getCorpSerNo() {
        return corpSerNo;
    }

    /**
     * Returns the stored list itself rather than a copy, so modifying it changes this profile.
     */
    @JsonProperty("ListEntities")
    public ArrayList<CardDetailModel> getListEntities() {
        return listEntities;
    }

    @JsonProperty("PayPal_EmailAddress")
    public String getPayPalEmailAddress() {
        return payPalEmailAddress;
    }

    @JsonProperty("Profile")
    public String getProfile() {
        return profile;
    }

    @JsonProperty("Reference")
    public String getReference() {
        return reference;
    }

    @JsonProperty("SerNo")
    public String getSerNo() {
        return serNo;
    }

    /**
     * Each accessor carries the same name as its field. Changing one annotation without the others
     * would split a value across two JSON keys.
     */
    @JsonProperty("AccessCancelCard")
    public void setAccessCancelCard(String accessCancelCard) {
        this.accessCancelCard = accessCancelCard;
    }

    @JsonProperty("AccessChangeLimit")
    public void setAccessChangeLimit(String accessChangeLimit) {
        this.accessChangeLimit = accessChangeLimit;
    }

    @JsonProperty("AccessNewCard")
    public void setAccessNewCard(String accessNewCard) {
        this.accessNewCard = accessNewCard;
    }

    @JsonProperty("AdminFirstName")
    public void setAdminFirstName(String adminFirstName) {
        this.adminFirstName = adminFirstName;
    }

    @JsonProperty("AdminLastName")
    public void setAdminLastName(String adminLastName) {
        this.adminLastName = adminLastName;
    }

    @JsonProperty("AdminMidName")
    public void setAdminMidName(String adminMidName) {
        this.adminMidName = adminMidName;
    }

    @JsonProperty("AdminTitle")
    public void setAdminTitle(String adminTitle) {
        this.adminTitle = adminTitle;
    }

    @JsonProperty("BillingOption")
    public void setBillingOption(String billingOption) {
        this.billingOption = billingOption;
    }

    @JsonProperty("CorpName")
    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    @JsonProperty("CorpSerNo")
    public void setCorpSerNo(String corpSerNo) {
        this.corpSerNo = corpSerNo;
    }
    /** End */
}
