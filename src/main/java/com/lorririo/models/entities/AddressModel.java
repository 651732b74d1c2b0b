package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class AddressModel {

    /**
     * Six free-form lines kept as separate fields in order. Any line missing from the JSON is
     * null, not "".
     */
    @JsonProperty("addressLine1")
    public String addressLine1;
    @JsonProperty("addressLine2")
    public String addressLine2;
    @JsonProperty("addressLine3")
    public String addressLine3;
    @JsonProperty("addressLine4")
    public String addressLine4;
    @JsonProperty("addressLine5")
    public String addressLine5;
    @JsonProperty("addressLine6")
    public String addressLine6;
    /**
     * addressType is free text here; no list of values is enforced.
     */
    @JsonProperty("addressType")
    public String addressType;
    /**
     * careOf is kept apart from the address lines.
     */
    @JsonProperty("careOf")
    public String careOf;
    /**
     * City and region each have a code and a free-text form. Both may be set, and nothing here
     * chooses between them.
     */
    @JsonProperty("cityCode")
    public String cityCode;
    @JsonProperty("cityFreeText")
    public String cityFreeText;
    /**
     * countryCode is stored as received; no format is checked.
     */
    @JsonProperty("countryCode")
    public String countryCode;
    /**
     * The email is not validated here.
     */
    @JsonProperty("email")
    public String email;
    /**
     * Stays null, not empty, when the key is absent.
     */
    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues = null;
    /**
     * Separate from keyValues and not kept in step with it; 0 when absent.
     */
    @JsonProperty("keyValuesLength")
    public int keyValuesLength;
    /**
     * The three link fields are independent strings. Nothing here enforces that they are set
     * together.
     */
    @JsonProperty("linkAddressType")
    public String linkAddressType;
    @JsonProperty("linkEntityCode")
    public String linkEntityCode;
    @JsonProperty("linkFlag")
    public String linkFlag;
    /**
     * Up to four phones in fixed slots. Any slot can be null, and they need not be filled in
     * order.
     */
    @JsonProperty("phone1")
    public PhoneModel phone1;
    @JsonProperty("phone2")
    public PhoneModel phone2;
    @JsonProperty("phone3")
    public PhoneModel phone3;
    @JsonProperty("phone4")
    public PhoneModel phone4;
    @JsonProperty("regionCode")
    public String regionCode;
    @JsonProperty("regionFreeText")
    public String regionFreeText;
    /**
     * sendingMode is raw text with no enforced values.
     */
    @JsonProperty("sendingMode")
    public String sendingMode;
    /**
     * The validity range is a nested model, null when missing. Nothing here checks dates against
     * it.
     */
    @JsonProperty("validityRangeDate")
    public ValidityRangeDateModel validityRangeDate;
    /**
     * The zip code is text, so leading zeros and letters are kept.
     */
    @JsonProperty("zipCode")
    public String zipCode;

    /**
     * 
     * @return
     *     The addressLine1
     */
    public String getAddressLine1() {
        return addressLine1;
    }

    /**
     * 
     * @param addressLine1
     *     The addressLine1
     */
    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    /**
     * 
     * @return
     *     The addressLine2
     */
    public String getAddressLine2() {
        return addressLine2;
    }

    /**
     * 
     * @param addressLine2
     *     The addressLine2
     */
    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    /**
     * 
     * @return
     *     The addressLine3
     */
    public String getAddressLine3() {
        return addressLine3;
    }

    /**
     * 
     * @param addressLine3
     *     The addressLine3
     */
    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    /**
     * 
     * @return
     *     The addressLine4
     */
    public String getAddressLine4() {
        return addressLine4;
    }

    /**
     * 
     * @param addressLine4
     *     The addressLine4
     */
    public void setAddressLine4(String addressLine4) {
        this.addressLine4 = addressLine4;
    }

    /**
     * 
     * @return
     *     The addressLine5
     */
    public String getAddressLine5() {
        return addressLine5;
    }

    /**
     * 
     * @param addressLine5
     *     The addressLine5
     */
    public void setAddressLine5(String addressLine5) {
        this.addressLine5 = addressLine5;
    }

    /**
     * 
     * @return
     *     The addressLine6
     */
    public String getAddressLine6() {
        return addressLine6;
    }

    /**
     * 
     * @param addressLine6
     *     The addressLine6
     */
    public void setAddressLine6(String addressLine6) {
        this.addressLine6 = addressLine6;
    }

    /**
     * 
     * @return
     *     The addressType
     */
    public String getAddressType() {
        return addressType;
    }

    /**
     * 
     * @param addressType
     *     The addressType
     */
    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    /**
     * 
     * @return
     *     The careOf
     */
    public String getCareOf() {
        return careOf;
    }

    /**
     * 
     * @param careOf
     *     The careOf
     */
    public void setCareOf(String careOf) {
        this.careOf = careOf;
    }

    /**
     * 
     * @return
     *     The cityCode
     */
    public String getCityCode() {
        return cityCode;
    }

    /**
     * 
     * @param cityCode
     *     The cityCode
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * 
     * @return
     *     The cityFreeText
     */
    public String getCityFreeText() {
        return cityFreeText;
    }

    /**
     * 
     * @param cityFreeText
     *     The cityFreeText
     */
    public void setCityFreeText(String cityFreeText) {
        this.cityFreeText = cityFreeText;
    }

    /**
     * 
     * @return
     *     The countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * 
     * @param countryCode
     *     The countryCode
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * 
     * @return
     *     The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * 
     * @param email
     *     The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 
     * @return
     *     The keyValues
     */
    public ArrayList<KeyValueModel> getKeyValues() {
        // Returns the stored list itself; caller changes show in the model.
        return keyValues;
    }

    /**
     * 
     * @param keyValues
     *     The keyValues
     */
    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        // Keeps the given list, not a copy.
        this.keyValues = keyValues;
    }

    /**
     * 
     * @return
     *     The keyValuesLength
     */
    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    /**
     * 
     * @param keyValuesLength
     *     The keyValuesLength
     */
    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }

    /**
     * 
     * @return
     *     The linkAddressType
     */
    public String getLinkAddressType() {
        return linkAddressType;
    }

    /**
     * 
     * @param linkAddressType
     *     The linkAddressType
     */
    public void setLinkAddressType(String linkAddressType) {
        this.linkAddressType = linkAddressType;
    }

    /**
     * 
     * @return
     *     The linkEntityCode
     */
    public String getLinkEntityCode() {
        return linkEntityCode;
    }

    /**
     * 
     * @param linkEntityCode
     *     The linkEntityCode
     */
    public void setLinkEntityCode(String linkEntityCode) {
        this.linkEntityCode = linkEntityCode;
    }

    /**
     * 
     * @return
     *     The linkFlag
     */
    public String getLinkFlag() {
        return linkFlag;
    }

    /**
     * 
     * @param linkFlag
     *     The linkFlag
     */
    public void setLinkFlag(String linkFlag) {
        this.linkFlag = linkFlag;
    }

    /**
     * 
     * @return
     *     The phone1
     */
    public PhoneModel getPhone1() {
        return phone1;
    }

    /**
     * 
     * @param phone1
     *     The phone1
     */
    public void setPhone1(PhoneModel phone1) {
        this.phone1 = phone1;
    }

    /**
     * 
     * @return
     *     The phone2
     */
    public PhoneModel getPhone2() {
        return phone2;
    }

    /**
     * 
     * @param phone2
     *     The phone2
     */
    public void setPhone2(PhoneModel phone2) {
        this.phone2 = phone2;
    }

    /**
     * 
     * @return
     *     The phone3
     */
    public PhoneModel getPhone3() {
        return phone3;
    }

    /**
     * 
     * @param phone3
     *     The phone3
     */
    public void setPhone3(PhoneModel phone3) {
        this.phone3 = phone3;
    }

    /**
     * 
     * @return
     *     The phone4
     */
    public PhoneModel getPhone4() {
        return phone4;
    }

    /**
     * 
     * @param phone4
     *     The phone4
     */
    public void setPhone4(PhoneModel phone4) {
        this.phone4 = phone4;
    }

    /**
     * 
     * @return
     *     The regionCode
     */
    public String getRegionCode() {
        return regionCode;
    }

    /**
     * 
     * @param regionCode
     *     The regionCode
     */
    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * 
     * @return
     *     The regionFreeText
     */
    public String getRegionFreeText() {
        return regionFreeText;
    }

    /**
     * 
     * @param regionFreeText
     *     The regionFreeText
     */
    public void setRegionFreeText(String regionFreeText) {
        this.regionFreeText = regionFreeText;
    }

    /**
     * 
     * @return
     *     The sendingMode
     */
    public String getSendingMode() {
        return sendingMode;
    }

    /**
     * 
     * @param sendingMode
     *     The sendingMode
     */
    public void setSendingMode(String sendingMode) {
        this.sendingMode = sendingMode;
    }

    /**
     * 
     * @return
     *     The validityRangeDate
     */
    public ValidityRangeDateModel getValidityRangeDate() {
        return validityRangeDate;
    }

    /**
     * 
     * @param validityRangeDate
     *     The validityRangeDate
     */
    public void setValidityRangeDate(ValidityRangeDateModel validityRangeDate) {
        this.validityRangeDate = validityRangeDate;
    }

    /**
     * 
     * @return
     *     The zipCode
     */
    public String getZipCode() {
        return zipCode;
    }

    /**
     * 
     * @param zipCode
     *     The zipCode
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

}
