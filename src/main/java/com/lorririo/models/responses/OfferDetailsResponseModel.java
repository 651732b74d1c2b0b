/*
 * Wraps one OfferDetailsModel under offerDetails next to the inherited response fields. The
 * two-argument constructor passes its first argument to the base class so responseInfo is set,
 * while the no-arg constructor leaves both null.
 */
package com.lorririo.models.responses;

import com.lorririo.models.offers.OfferDetailsModel;
import com.fasterxml.jackson.annotation.JsonProperty;

public class OfferDetailsResponseModel extends BaseResponseModel
{
    @JsonProperty("offerDetails")
    private OfferDetailsModel offerDetails;

    public OfferDetailsResponseModel()
    {

    }

    public OfferDetailsResponseModel(ResponseInfoModel response, OfferDetailsModel offerDetails)
    {
        super(response);
        this.offerDetails = offerDetails;
    }

    public OfferDetailsModel getOfferDetails()
    {
        return offerDetails;
    }

    public void setOfferDetails(OfferDetailsModel offerDetails)
    {
        this.offerDetails = offerDetails;
    }
}
