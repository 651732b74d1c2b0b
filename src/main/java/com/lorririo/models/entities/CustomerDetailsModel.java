/*
 * Top-level customer record for Jackson binding. It nests ClientDemogModel demographics, an
 * ExistingClientModel, documents, custom fields, key-values, a primary address and a list of
 * secondary addresses. Each of the four lists has an int count beside it. The accessors only read
 * and write fields, so nothing keeps a count in agreement with its list.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class CustomerDetailsModel {

    @JsonProperty("clientCustomFields")
    public ArrayList<CustomFieldsModel> clientCustomFields;

    /**
     * A count beside clientCustomFields. An absent key leaves it 0 even when the list has entries;
     * for example, three custom fields with no count key give size 3 and a count of 0.
     */
    @JsonProperty("clientCustomFieldsLength")
    public int clientCustomFieldsLength;

    /**
     * Same ClientDemogModel type, with its own keyValues and count, nested inside this record.
     */
    @JsonProperty("clientDemog")
    public ClientDemogModel clientDemog;

    @JsonProperty("existingClient")
    public ExistingClientModel existingClient;

    @JsonProperty("documents")
    public ArrayList<DocumentModel> documents;

    @JsonProperty("documentsLength")
    public int documentsLength;

    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues;

    @JsonProperty("keyValuesLength")
    public int keyValuesLength;

    /**
     * A single primary address, while secondaryAddress holds any further ones as a list of the
     * same AddressModel type.
     */
    @JsonProperty("primaryAddress")
    public AddressModel primaryAddress;

    @JsonProperty("secondaryAddress")
    public ArrayList<AddressModel> secondaryAddress;

    /**
     * Count beside secondaryAddress, following the same rule as the other counts: set
     * independently and 0 when missing.
     */
    @JsonProperty("secondaryAddressLength")
    public int secondaryAddressLength;

    public ArrayList<CustomFieldsModel> getClientCustomFields() {
        return clientCustomFields;
    }

    public int getClientCustomFieldsLength() {
        return clientCustomFieldsLength;
    }

    public ClientDemogModel getClientDemog() {
        return clientDemog;
    }

    public ArrayList<DocumentModel> getDocuments() {
        return documents;
    }

    public int getDocumentsLength() {
        return documentsLength;
    }

    public ExistingClientModel getExistingClient() {
        return existingClient;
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

    public int getSecondaryAddressLength() {
        return secondaryAddressLength;
    }

    public void setClientCustomFields(ArrayList<CustomFieldsModel> clientCustomFields) {
        this.clientCustomFields = clientCustomFields;
    }

    public void setClientCustomFieldsLength(int clientCustomFieldsLength) {
        this.clientCustomFieldsLength = clientCustomFieldsLength;
    }

    public void setClientDemog(ClientDemogModel clientDemog) {
        this.clientDemog = clientDemog;
    }

    /**
     * Keeps the caller's list reference without copying it, and does not update documentsLength.
     */
    public void setDocuments(ArrayList<DocumentModel> documents) {
        this.documents = documents;
    }

    public void setDocumentsLength(int documentsLength) {
        this.documentsLength = documentsLength;
    }

    public void setExistingClient(ExistingClientModel existingClient) {
        this.existingClient = existingClient;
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

    public void setSecondaryAddressLength(int secondaryAddressLength) {
        this.secondaryAddressLength = secondaryAddressLength;
    }
}
