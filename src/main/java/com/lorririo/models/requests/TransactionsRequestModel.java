/*
 * Asks for a card's transactions, filtered by a list of key-value pairs and a validity date range,
 * with the request info handed to the BaseRequestModel constructor and each part written under its
 * annotated key.
 */
package com.lorririo.models.requests;

import com.lorririo.models.entities.KeyValueModel;
import com.lorririo.models.entities.ValidityRangeDateModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class TransactionsRequestModel extends BaseRequestModel {

    /**
     * An ArrayList, so it is written as a JSON array of objects; an empty list gives an empty
     * array, while null gives a null value or no key depending on the mapper's inclusion setting.
     */
    @JsonProperty(value = "keyValues")
    public ArrayList<KeyValueModel> keyValues;

    @JsonProperty(value = "cardReference")
    public String cardReference;

    @JsonProperty(value = "rangeDate")
    public ValidityRangeDateModel rangeDate;

    public TransactionsRequestModel(RequestInfoModel requestInfo, String cardReference, ArrayList<KeyValueModel> keyValues, ValidityRangeDateModel rangeDate) {
        super(requestInfo);
        this.cardReference = cardReference;
        this.rangeDate = rangeDate;
        this.setKeyValues(keyValues);
    }

    public String getCardReference() {
        return cardReference;
    }

    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    public ValidityRangeDateModel getRangeDate() {
        return rangeDate;
    }

    public void setCardReference(String cardReference) {
        this.cardReference = cardReference;
    }

    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    public void setRangeDate(ValidityRangeDateModel rangeDate) {
        this.rangeDate = rangeDate;
    }
}
