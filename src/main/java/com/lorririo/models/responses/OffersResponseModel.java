/*
 * Wraps a list of AmexOffer entries under listOffers next to the inherited response fields. The
 * two-argument constructor hands responseInfo to the base class and stores the list reference as
 * passed, while the no-arg constructor leaves both null.
 */
package com.lorririo.models.responses;

import com.lorririo.models.offers.AmexOffer;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class OffersResponseModel extends BaseResponseModel
{
    @JsonProperty("listOffers")
    private ArrayList<AmexOffer> listOffers;

    public OffersResponseModel()
    {

    }

    public OffersResponseModel(ResponseInfoModel responseInfo, ArrayList<AmexOffer> listOffers)
    {
        super(responseInfo);
        this.listOffers = listOffers;
    }

    public ArrayList<AmexOffer> getListOffers()
    {
        return listOffers;
    }

    public void setListOffers(ArrayList<AmexOffer> listOffers)
    {
        this.listOffers = listOffers;
    }
}
