/*
 * Describes a card product's characteristics as a Jackson-bound data holder whose @JsonProperty
 * names match the fields one-to-one. Most values are Strings, but packCode and the productServices
 * elements are untyped, so their shape depends entirely on the incoming JSON. The accessors only
 * read and assign the public fields.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class CardCharacteristicsModel {

    @JsonProperty("catPIProduct")
    public String catPIProduct;
    @JsonProperty("catPIProductVersion")
    public String catPIProductVersion;
    @JsonProperty("cycleCutoff")
    public String cycleCutoff;
    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues;
    @JsonProperty("keyValuesLength")
    public int keyValuesLength;
    /**
     * Declared as Object, so Jackson binds whatever JSON value appears: a string, number or
     * boolean, a LinkedHashMap for an object, or an ArrayList for an array. Callers must check the
     * runtime type before casting.
     */
    @JsonProperty("packCode")
    public Object packCode;
    @JsonProperty("productCurrency")
    public String productCurrency;
    /**
     * The elements are untyped, so each JSON object in the array becomes a map rather than a model
     * class.
     */
    @JsonProperty("productServices")
    public ArrayList<Object> productServices;
    /**
     * Unlike keyValuesLength, this count is a String. It is not derived from productServices, so
     * the two are set separately.
     */
    @JsonProperty("productServicesLength")
    public String productServicesLength;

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

    public void setCycleCutoff(String cycleCutoff) {
        this.cycleCutoff = cycleCutoff;
    }

    public String getCycleCutoff() {
        return cycleCutoff;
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

    public void setPackCode(Object packCode) {
        this.packCode = packCode;
    }

    public Object getPackCode() {
        return packCode;
    }

    public void setProductCurrency(String productCurrency) {
        this.productCurrency = productCurrency;
    }

    public String getProductCurrency() {
        return productCurrency;
    }

    public void setProductServices(ArrayList<Object> productServices) {
        this.productServices = productServices;
    }

    public ArrayList<Object> getProductServices() {
        return productServices;
    }

    public void setProductServicesLength(String productServicesLength) {
        this.productServicesLength = productServicesLength;
    }

    public String getProductServicesLength() {
        return productServicesLength;
    }

}
