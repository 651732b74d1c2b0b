/*
 * Adds a row-number string, a card list and its own key-value list to BaseResponseModel; each is a
 * public field that is also reachable through accessors.
 */
package com.lorririo.models.responses;

import com.lorririo.models.entities.CardModel;
import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class SearchCardDetailsResponseModel extends BaseResponseModel {
    @JsonProperty("maxRowNbr")
    public String maxRowNbr;

    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues;

    @JsonProperty("card")
    public ArrayList<CardModel> card;

    public ArrayList<CardModel> getCard() {
        return card;
    }

    /**
     * This override and setKeyValues read and write the field declared here, so callers using the
     * base-class methods get the list deserialized under keyValues in this class.
     */
    @Override
    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    public String getMaxRowNbr() {
        return maxRowNbr;
    }

    public void setCard(ArrayList<CardModel> card) {
        this.card = card;
    }

    @Override
    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    public void setMaxRowNbr(String maxRowNbr) {
        this.maxRowNbr = maxRowNbr;
    }
}
