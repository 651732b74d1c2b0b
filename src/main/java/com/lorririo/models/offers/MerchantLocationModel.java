package com.lorririo.models.offers;

/**
 * One location of an offer's merchant. The app reads none of its fields.
 */
public class MerchantLocationModel {

    public MerchantLocationModel() {

    }
}
