/*
 * Carries a client's demographic record for JSON binding through Jackson: names, birth data,
 * contact details, codes for bank, branch, language, nationality and similar lookups, and tax
 * identifiers. Apart from the four PhoneModel slots, the keyValues list and its int count, every
 * value is a String kept exactly as received, so dates, counts and codes are not parsed, validated
 * or normalised here. Each accessor only reads or writes its public field.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ClientDemogModel {

    /**
     * Code fields such as this one, bankCode, branchCode, languageCode and titleCode hold plain
     * strings. Nothing here checks them against a set of allowed values, so an unknown code passes
     * through unchanged.
     */
    @JsonProperty("activityCode")
    public String activityCode;

    @JsonProperty("bankCode")
    public String bankCode;

    @JsonProperty("birthCity")
    public String birthCity;

    @JsonProperty("birthCountry")
    public String birthCountry;

    /**
     * Kept as text with no date type or pattern, so its format is whatever the JSON holds. Any
     * date comparison must parse it first, because string order matches date order only for
     * zero-padded year-first layouts.
     */
    @JsonProperty("birthDate")
    public String birthDate;

    @JsonProperty("branchCode")
    public String branchCode;

    @JsonProperty("channelNumber")
    public String channelNumber;

    @JsonProperty("clientCode")
    public String clientCode;

    @JsonProperty("customerSegment")
    public String customerSegment;

    /**
     * Two fixed e-mail slots rather than a list; either may be null or empty on its own, and no
     * format check is made.
     */
    @JsonProperty("email1")
    public String email1;

    @JsonProperty("email2")
    public String email2;

    @JsonProperty("employerName")
    public String employerName;

    @JsonProperty("familyName")
    public String familyName;

    @JsonProperty("familyStatus")
    public String familyStatus;

    @JsonProperty("firstName")
    public String firstName;

    @JsonProperty("gender")
    public String gender;

    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues;

    /**
     * Count sent beside keyValues. An int left out of the JSON stays 0, and setKeyValues does not
     * update it, so a non-empty list can sit next to a count of 0.
     */
    @JsonProperty("keyValuesLength")
    public int keyValuesLength;

    @JsonProperty("languageCode")
    public String languageCode;

    @JsonProperty("legalId")
    public String legalId;

    @JsonProperty("lodgingMode")
    public String lodgingMode;

    @JsonProperty("maidenName")
    public String maidenName;

    @JsonProperty("nationalityCode")
    public String nationalityCode;

    /**
     * A String, not a number, so arithmetic needs Integer.parseInt, which throws
     * NumberFormatException on empty or non-numeric text such as "two".
     */
    @JsonProperty("numberOfDependents")
    public String numberOfDependents;

    @JsonProperty("ownerCode")
    public String ownerCode;

    /**
     * Four fixed phone slots instead of a list. Each may be null independently, and nothing
     * requires phone1 to be filled before phone2, so a reader must check every slot rather than
     * stop at the first null.
     */
    @JsonProperty("phone1")
    public PhoneModel phone1;

    @JsonProperty("phone2")
    public PhoneModel phone2;

    @JsonProperty("phone3")
    public PhoneModel phone3;

    @JsonProperty("phone4")
    public PhoneModel phone4;

    @JsonProperty("secondFamilyName")
    public String secondFamilyName;

    @JsonProperty("secondFirstName")
    public String secondFirstName;

    @JsonProperty("socioProfessionalCode")
    public String socioProfessionalCode;

    /**
     * The key is matched with its exact capitals. Jackson compares property names case-sensitively
     * unless configured otherwise, so an incoming "staffId" would not fill this field.
     */
    @JsonProperty("staffID")
    public String staffID;

    /**
     * Text like birthDate, with the same need to parse before comparing.
     */
    @JsonProperty("takingOnDate")
    public String takingOnDate;

    /**
     * Held as a String, like legalId, so leading zeros survive: "007" stays "007", where an int
     * would store 7.
     */
    @JsonProperty("taxNumber")
    public String taxNumber;

    @JsonProperty("taxRegistryOffice")
    public String taxRegistryOffice;

    @JsonProperty("titleCode")
    public String titleCode;

    /**
     * Text, so ordering levels by string compare is not numeric order: "10" sorts before "9".
     */
    @JsonProperty("vipLevel")
    public String vipLevel;

    public String getActivityCode() {
        return activityCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBirthCity() {
        return birthCity;
    }

    public String getBirthCountry() {
        return birthCountry;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getCustomerSegment() {
        return customerSegment;
    }

    public String getEmail1() {
        return email1;
    }

    public String getEmail2() {
        return email2;
    }

    public String getEmployerName() {
        return employerName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getFamilyStatus() {
        return familyStatus;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLegalId() {
        return legalId;
    }

    public String getLodgingMode() {
        return lodgingMode;
    }

    public String getMaidenName() {
        return maidenName;
    }

    public String getNationalityCode() {
        return nationalityCode;
    }

    public String getNumberOfDependents() {
        return numberOfDependents;
    }

    public String getOwnerCode() {
        return ownerCode;
    }

    /**
     * Returns null when the JSON had no phone1, so callers dereferencing the PhoneModel must check
     * first; the same holds for phone2 to phone4.
     */
    public PhoneModel getPhone1() {
        return phone1;
    }

    public PhoneModel getPhone2() {
        return phone2;
    }

    public PhoneModel getPhone3() {
        return phone3;
    }

    public PhoneModel getPhone4() {
        return phone4;
    }

    public String getSecondFamilyName() {
        return secondFamilyName;
    }

    public String getSecondFirstName() {
        return secondFirstName;
    }

    public String getSocioProfessionalCode() {
        return socioProfessionalCode;
    }

    public String getStaffID() {
        return staffID;
    }

    public String getTakingOnDate() {
        return takingOnDate;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public String getTaxRegistryOffice() {
        return taxRegistryOffice;
    }

    public String getTitleCode() {
        return titleCode;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBirthCity(String birthCity) {
        this.birthCity = birthCity;
    }

    public void setBirthCountry(String birthCountry) {
        this.birthCountry = birthCountry;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setCustomerSegment(String customerSegment) {
        this.customerSegment = customerSegment;
    }

    public void setEmail1(String email1) {
        this.email1 = email1;
    }

    public void setEmail2(String email2) {
        this.email2 = email2;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFamilyStatus(String familyStatus) {
        this.familyStatus = familyStatus;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Keeps the caller's list reference, and keyValuesLength is left as it was.
     */
    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLegalId(String legalId) {
        this.legalId = legalId;
    }

    public void setLodgingMode(String lodgingMode) {
        this.lodgingMode = lodgingMode;
    }

    public void setMaidenName(String maidenName) {
        this.maidenName = maidenName;
    }

    public void setNationalityCode(String nationalityCode) {
        this.nationalityCode = nationalityCode;
    }

    public void setNumberOfDependents(String numberOfDependents) {
        this.numberOfDependents = numberOfDependents;
    }

    public void setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
    }

    public void setPhone1(PhoneModel phone1) {
        this.phone1 = phone1;
    }

    public void setPhone2(PhoneModel phone2) {
        this.phone2 = phone2;
    }

    public void setPhone3(PhoneModel phone3) {
        this.phone3 = phone3;
    }

    public void setPhone4(PhoneModel phone4) {
        this.phone4 = phone4;
    }

    public void setSecondFamilyName(String secondFamilyName) {
        this.secondFamilyName = secondFamilyName;
    }

    public void setSecondFirstName(String secondFirstName) {
        this.secondFirstName = secondFirstName;
    }

    public void setSocioProfessionalCode(String socioProfessionalCode) {
        this.socioProfessionalCode = socioProfessionalCode;
    }

    public void setStaffID(String staffID) {
        this.staffID = staffID;
    }

    public void setTakingOnDate(String takingOnDate) {
        this.takingOnDate = takingOnDate;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public void setTaxRegistryOffice(String taxRegistryOffice) {
        this.taxRegistryOffice = taxRegistryOffice;
    }

    public void setTitleCode(String titleCode) {
        this.titleCode = titleCode;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
