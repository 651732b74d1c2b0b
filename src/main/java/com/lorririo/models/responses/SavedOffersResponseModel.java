/*
 * Adds a list of offers to BaseResponseModel; the JSON key savedOffers maps onto the Java field
 * listOffers.
 */
package com.lorririo.models.responses;

import com.lorririo.models.offers.AmexOffer;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class SavedOffersResponseModel extends BaseResponseModel {
    @JsonProperty("savedOffers")
    private ArrayList<AmexOffer> listOffers;

    public ArrayList<AmexOffer> getListOffers() {
        return listOffers;
    }

    public void setListOffers(ArrayList<AmexOffer> listOffers) {
        this.listOffers = listOffers;
    }
}
