/*
 * Holds one auxiliary product record as a Jackson-bound data holder. Each @JsonProperty name
 * matches its field, so JSON keys map one-to-one onto the public fields. Apart from the key/value
 * list and its count, every value is the raw String from the payload, with no parsing or
 * validation. The getter and setter pairs only read and assign those same fields, so either path
 * can be used.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class AuxiliaryProductModel {

    /**
     * Kept as text, so the amount's format, separator and precision pass through unchanged. Any
     * arithmetic needs the caller to parse it first.
     */
    @JsonProperty("auxiliaryFeeAmount")
    public String auxiliaryFeeAmount;
    @JsonProperty("beneficiaryAge")
    public String beneficiaryAge;
    @JsonProperty("beneficiaryName")
    public String beneficiaryName;
    @JsonProperty("contractNumber")
    public String contractNumber;
    /**
     * Like beneficiaryAge, an age held as a String, with no range or numeric check applied here.
     */
    @JsonProperty("insuranceAge")
    public String insuranceAge;
    @JsonProperty("insuranceBranchCode")
    public String insuranceBranchCode;
    /**
     * Stays null when the JSON omits this key, so callers that iterate it must check for null
     * first.
     */
    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues;
    /**
     * A primitive int, so it reads 0 rather than null when the JSON omits it. It is stored
     * independently and is not recomputed from keyValues, so replacing the list leaves this count
     * unchanged.
     */
    @JsonProperty("keyValuesLength")
    public int keyValuesLength;
    /**
     * Dates here and in statusDate are plain Strings, and no date format is parsed or enforced.
     */
    @JsonProperty("membershipDate")
    public String membershipDate;
    @JsonProperty("panAuxProduct")
    public String panAuxProduct;
    @JsonProperty("panAuxProductVersion")
    public String panAuxProductVersion;
    @JsonProperty("policyNumber")
    public String policyNumber;
    @JsonProperty("productIdentifier")
    public String productIdentifier;
    @JsonProperty("statusCode")
    public String statusCode;
    @JsonProperty("statusDate")
    public String statusDate;

    public void setAuxiliaryFeeAmount(String auxiliaryFeeAmount) {
        this.auxiliaryFeeAmount = auxiliaryFeeAmount;
    }

    public String getAuxiliaryFeeAmount() {
        return auxiliaryFeeAmount;
    }

    public void setBeneficiaryAge(String beneficiaryAge) {
        this.beneficiaryAge = beneficiaryAge;
    }

    public String getBeneficiaryAge() {
        return beneficiaryAge;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public void setInsuranceAge(String insuranceAge) {
        this.insuranceAge = insuranceAge;
    }

    public String getInsuranceAge() {
        return insuranceAge;
    }

    public void setInsuranceBranchCode(String insuranceBranchCode) {
        this.insuranceBranchCode = insuranceBranchCode;
    }

    public String getInsuranceBranchCode() {
        return insuranceBranchCode;
    }

    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this model.
     */
    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }

    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    public void setMembershipDate(String membershipDate) {
        this.membershipDate = membershipDate;
    }

    public String getMembershipDate() {
        return membershipDate;
    }

    public void setPanAuxProduct(String panAuxProduct) {
        this.panAuxProduct = panAuxProduct;
    }

    public String getPanAuxProduct() {
        return panAuxProduct;
    }

    public void setPanAuxProductVersion(String panAuxProductVersion) {
        this.panAuxProductVersion = panAuxProductVersion;
    }

    public String getPanAuxProductVersion() {
        return panAuxProductVersion;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusDate(String statusDate) {
        this.statusDate = statusDate;
    }

    public String getStatusDate() {
        return statusDate;
    }

}
