/*
 * Holds one card record that Jackson reads from or writes to JSON. It groups the card number with
 * nested address, demographic, bank account, auxiliary product and custom field objects. Each
 * public field carries its JSON key in @JsonProperty and has a plain getter and setter. No method
 * checks, copies or derives anything, so a key missing from the input leaves its field null, or 0
 * for the int.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class CardModel {

    @JsonProperty("addressPurpose")
    public AddressPurposeModel addressPurpose;

    /**
     * The JSON key is auxiliaryProduct but the field is auxiliaryProductModel. The getter and
     * setter take their names from the key, so when renaming, keep the annotation and the accessor
     * names in step.
     */
    @JsonProperty("auxiliaryProduct")
    public ArrayList<AuxiliaryProductModel> auxiliaryProductModel;

    @JsonProperty("bankAccount")
    public ArrayList<BankAccountModel> bankAccount;

    @JsonProperty("cardCustomFields")
    public ArrayList<CustomFieldsModel> cardCustomFields;

    @JsonProperty("cardDemog")
    public CardDemogModel cardDemog;

    @JsonProperty("cardNumber")
    public String cardNumber;

    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues;

    /**
     * A count that travels next to keyValues. setKeyValues never touches it, so it matches the
     * list size only if the sender or caller sets both. The other lists in this class have no
     * count field.
     */
    @JsonProperty("keyValuesLength")
    public int keyValuesLength;

    @JsonProperty("primaryAddress")
    public AddressModel primaryAddress;

    @JsonProperty("secondaryAddress")
    public ArrayList<AddressModel> secondaryAddress;

    public AddressPurposeModel getAddressPurpose() {
        return addressPurpose;
    }

    public ArrayList<AuxiliaryProductModel> getAuxiliaryProduct() {
        return auxiliaryProductModel;
    }

    public ArrayList<BankAccountModel> getBankAccount() {
        return bankAccount;
    }

    public ArrayList<CustomFieldsModel> getCardCustomFields() {
        return cardCustomFields;
    }

    public CardDemogModel getCardDemog() {
        return cardDemog;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    public AddressModel getPrimaryAddress() {
        return primaryAddress;
    }

    public ArrayList<AddressModel> getSecondaryAddress() {
        return secondaryAddress;
    }

    public void setAddressPurpose(AddressPurposeModel addressPurpose) {
        this.addressPurpose = addressPurpose;
    }

    /**
     * Stores the caller's list itself rather than a copy, and the getter returns that same
     * reference, so later changes through either side are seen by both; every list accessor here
     * works this way.
     */
    public void setAuxiliaryProduct(ArrayList<AuxiliaryProductModel> auxiliaryProductModel) {
        this.auxiliaryProductModel = auxiliaryProductModel;
    }

    public void setBankAccount(ArrayList<BankAccountModel> bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setCardCustomFields(ArrayList<CustomFieldsModel> cardCustomFields) {
        this.cardCustomFields = cardCustomFields;
    }

    public void setCardDemog(CardDemogModel cardDemog) {
        this.cardDemog = cardDemog;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }

    public void setPrimaryAddress(AddressModel primaryAddress) {
        this.primaryAddress = primaryAddress;
    }

    public void setSecondaryAddress(ArrayList<AddressModel> secondaryAddress) {
        this.secondaryAddress = secondaryAddress;
    }
}
