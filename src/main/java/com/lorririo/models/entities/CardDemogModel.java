/*
 * Holds a cardholder's demographic record as a Jackson-bound data holder. Each @JsonProperty name
 * matches its field, and the accessor pairs only read and assign those public fields. Beyond the
 * plain fields, four lookup methods scan keyValues for a fixed key and return that entry's data,
 * so attributes that arrive only as key/value pairs can be read like ordinary properties. Those
 * lookups need keyValues set to a non-null list first, either by deserialization or by
 * setKeyValues.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class CardDemogModel {

    @JsonProperty("activityCode")
    public String activityCode;
    @JsonProperty("birthCity")
    public String birthCity;
    /**
     * Held as a String with no date parsing. The ID expiry, by contrast, is not a field and is
     * read from keyValues through getIdExpiry.
     */
    @JsonProperty("birthDate")
    public String birthDate;
    @JsonProperty("branchCode")
    public String branchCode;
    @JsonProperty("catPIProduct")
    public String catPIProduct;
    @JsonProperty("catPIProductVersion")
    public String catPIProductVersion;
    @JsonProperty("channelNumber")
    public String channelNumber;
    /**
     * Object-typed, so Jackson stores a boolean, string, number or map depending on the JSON
     * value. Check the runtime type rather than assuming Boolean.
     */
    @JsonProperty("contactlessFlag")
    public Object contactlessFlag;
    @JsonProperty("corporateId")
    public String corporateId;
    @JsonProperty("customerSegment")
    public String customerSegment;
    /**
     * email1 and email2 are independent Strings with no format check. Either may be null when its
     * key is absent.
     */
    @JsonProperty("email1")
    public String email1;
    @JsonProperty("email2")
    public String email2;
    /**
     * embossedName and secondEmbossedName are both stored exactly as received, with no length or
     * character limit applied.
     */
    @JsonProperty("embossedName")
    public String embossedName;
    @JsonProperty("employerName")
    public String employerName;
    @JsonProperty("familyName")
    public String familyName;
    @JsonProperty("firstName")
    public String firstName;
    @JsonProperty("gender")
    public String gender;
    /**
     * The source for getIdExpiry, getNationality, getMailCountry and getTitle. It must be non-null
     * before any of them runs, because each iterates it directly.
     */
    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues;
    /**
     * A primitive count that defaults to 0 when absent. The lookup methods ignore it and iterate
     * the whole list instead.
     */
    @JsonProperty("keyValuesLength")
    public int keyValuesLength;
    @JsonProperty("languageCode")
    public String languageCode;
    @JsonProperty("legalId")
    public String legalId;
    @JsonProperty("maidenName")
    public String maidenName;
    @JsonProperty("nationalityCode")
    public String nationalityCode;
    @JsonProperty("ownerCode")
    public String ownerCode;
    /**
     * Four separate PhoneModel slots rather than a list. Each stays null when its key is missing,
     * so check before dereferencing.
     */
    @JsonProperty("phone1")
    public PhoneModel phone1;
    @JsonProperty("phone2")
    public PhoneModel phone2;
    @JsonProperty("phone3")
    public PhoneModel phone3;
    @JsonProperty("phone4")
    public PhoneModel phone4;
    @JsonProperty("pinDeliveryMethod")
    public String pinDeliveryMethod;
    @JsonProperty("plasticDeliveryMethod")
    public String plasticDeliveryMethod;
    @JsonProperty("priorityCode")
    public String priorityCode;
    @JsonProperty("promotionCode")
    public String promotionCode;
    @JsonProperty("secondEmbossedName")
    public String secondEmbossedName;
    @JsonProperty("secondFamilyName")
    public String secondFamilyName;
    @JsonProperty("secondFirstName")
    public String secondFirstName;
    @JsonProperty("socioProfessionalCode")
    public String socioProfessionalCode;
    /**
     * The JSON key is staffID with a capital ID, matching the field name. Under Jackson's default
     * case-sensitive matching, a payload using another casing would not bind here.
     */
    @JsonProperty("staffID")
    public String staffID;
    @JsonProperty("statusCode")
    public String statusCode;
    @JsonProperty("statusReason")
    public String statusReason;
    @JsonProperty("titleCode")
    public String titleCode;
    @JsonProperty("vipLevel")
    public String vipLevel;

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setBirthCity(String birthCity) {
        this.birthCity = birthCity;
    }

    public String getBirthCity() {
        return birthCity;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setCatPIProduct(String catPIProduct) {
        this.catPIProduct = catPIProduct;
    }

    public String getCatPIProduct() {
        return catPIProduct;
    }

    public void setCatPIProductVersion(String catPIProductVersion) {
        this.catPIProductVersion = catPIProductVersion;
    }

    public String getCatPIProductVersion() {
        return catPIProductVersion;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setContactlessFlag(Object contactlessFlag) {
        this.contactlessFlag = contactlessFlag;
    }

    public Object getContactlessFlag() {
        return contactlessFlag;
    }

    public void setCorporateId(String corporateId) {
        this.corporateId = corporateId;
    }

    public String getCorporateId() {
        return corporateId;
    }

    public void setCustomerSegment(String customerSegment) {
        this.customerSegment = customerSegment;
    }

    public String getCustomerSegment() {
        return customerSegment;
    }

    public void setEmail1(String email1) {
        this.email1 = email1;
    }

    public String getEmail1() {
        return email1;
    }

    public void setEmail2(String email2) {
        this.email2 = email2;
    }

    public String getEmail2() {
        return email2;
    }

    public void setEmbossedName(String embossedName) {
        this.embossedName = embossedName;
    }

    public String getEmbossedName() {
        return embossedName;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public String getEmployerName() {
        return employerName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }

    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLegalId(String legalId) {
        this.legalId = legalId;
    }

    public String getLegalId() {
        return legalId;
    }

    public void setMaidenName(String maidenName) {
        this.maidenName = maidenName;
    }

    public String getMaidenName() {
        return maidenName;
    }

    public void setNationalityCode(String nationalityCode) {
        this.nationalityCode = nationalityCode;
    }

    public String getNationalityCode() {
        return nationalityCode;
    }

    public void setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
    }

    public String getOwnerCode() {
        return ownerCode;
    }

    public void setPhone1(PhoneModel phone1) {
        this.phone1 = phone1;
    }

    public PhoneModel getPhone1() {
        return phone1;
    }

    public void setPhone2(PhoneModel phone2) {
        this.phone2 = phone2;
    }

    public PhoneModel getPhone2() {
        return phone2;
    }

    public void setPhone3(PhoneModel phone3) {
        this.phone3 = phone3;
    }

    public PhoneModel getPhone3() {
        return phone3;
    }

    public void setPhone4(PhoneModel phone4) {
        this.phone4 = phone4;
    }

    public PhoneModel getPhone4() {
        return phone4;
    }

    public void setPinDeliveryMethod(String pinDeliveryMethod) {
        this.pinDeliveryMethod = pinDeliveryMethod;
    }

    public String getPinDeliveryMethod() {
        return pinDeliveryMethod;
    }

    public void setPlasticDeliveryMethod(String plasticDeliveryMethod) {
        this.plasticDeliveryMethod = plasticDeliveryMethod;
    }

    public String getPlasticDeliveryMethod() {
        return plasticDeliveryMethod;
    }

    public void setPriorityCode(String priorityCode) {
        this.priorityCode = priorityCode;
    }

    public String getPriorityCode() {
        return priorityCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setSecondEmbossedName(String secondEmbossedName) {
        this.secondEmbossedName = secondEmbossedName;
    }

    public String getSecondEmbossedName() {
        return secondEmbossedName;
    }

    public void setSecondFamilyName(String secondFamilyName) {
        this.secondFamilyName = secondFamilyName;
    }

    public String getSecondFamilyName() {
        return secondFamilyName;
    }

    public void setSecondFirstName(String secondFirstName) {
        this.secondFirstName = secondFirstName;
    }

    public String getSecondFirstName() {
        return secondFirstName;
    }

    public void setSocioProfessionalCode(String socioProfessionalCode) {
        this.socioProfessionalCode = socioProfessionalCode;
    }

    public String getSocioProfessionalCode() {
        return socioProfessionalCode;
    }

    public void setStaffID(String staffID) {
        this.staffID = staffID;
    }

    public String getStaffID() {
        return staffID;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusReason(String statusReason) {
        this.statusReason = statusReason;
    }

    public String getStatusReason() {
        return statusReason;
    }

    public void setTitleCode(String titleCode) {
        this.titleCode = titleCode;
    }

    public String getTitleCode() {
        return titleCode;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * Returns the data of the last entry whose key is exactly IdExpiryGregorian and whose data is
     * non-null, or an empty string when none matches. For entries (IdExpiryGregorian, A),
     * (IdExpiryGregorian, null), (IdExpiryGregorian, B) the result is B. With only the first two
     * entries it is A, because null data is skipped. A null keyValues list throws
     * NullPointerException from the loop, and an entry with a null key throws it from the equals
     * call.
     */
    public String getIdExpiry() {
        String idExpires = "";
        for(KeyValueModel keyValue : this.getKeyValues()){
            // The key match is exact and case-sensitive, so a key that differs only in case or has
            // surrounding spaces is not found.
            if(keyValue.getKey().equals("IdExpiryGregorian")){
                if(keyValue.getData() != null){
                    // Assigning instead of returning keeps the scan going, so a duplicate key
                    // later in the list wins.
                    idExpires = keyValue.getData();
                }
            }
        }
        // An empty string, not null, means no usable entry, so callers cannot tell a missing key
        // from one whose data was always null.
        return idExpires;
    }

    /**
     * The same last-non-null-wins scan as getIdExpiry, keyed on NationalityCountryName. It never
     * consults the nationalityCode field, so the two can carry different values. With Jackson's
     * default getter detection, serializing this object also calls all four lookup methods and
     * writes idExpiry, nationality, mailCountry and title, so serialization fails too when
     * keyValues is null.
     */
    public String getNationality() {
        String nationality = "";
        for(KeyValueModel keyValue : this.getKeyValues()){
            if(keyValue.getKey().equals("NationalityCountryName")){
                if(keyValue.getData() != null){
                    nationality = keyValue.getData();
                }
            }
        }
        return nationality;
    }

    /**
     * The same scan keyed on PrimCountryName, returning an empty string when absent. The result
     * comes only from keyValues, never from a plain field.
     */
    public String getMailCountry() {
        String countryName = "";
        for(KeyValueModel keyValue : this.getKeyValues()){
            if(keyValue.getKey().equals("PrimCountryName")){
                if(keyValue.getData() != null){
                    countryName = keyValue.getData();
                }
            }
        }
        return countryName;
    }

    /**
     * The same scan keyed on TitleWording. It does not read titleCode, so updating titleCode alone
     * leaves this result unchanged.
     */
    public String getTitle() {
        String titleWording = "";
        for(KeyValueModel keyValue : this.getKeyValues()){
            if(keyValue.getKey().equals("TitleWording")){
                if(keyValue.getData() != null){
                    titleWording = keyValue.getData();
                }
            }
        }
        return titleWording;
    }

}
