/*
 * Asks for a card's pending transactions, wrapping the two date strings from the constructor into
 * a nested rangeDate object beside cardNumber.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PendingTransactionsRequestModel extends BaseRequestModel {

    @JsonProperty(value = "cardNumber")
    private String cardNumber;

    @JsonProperty(value = "rangeDate")
    private RangeDateModel rangeDate;

    public PendingTransactionsRequestModel(RequestInfoModel requestInfo, String cardNumber, String
            startDt, String endDt) {
        super(requestInfo);
        this.setCardNumber(cardNumber);
        // Wrapping the dates nests them, so the body carries rangeDate with startDt and endDt
        // inside it rather than as top-level keys.
        this.setRangeDate(new RangeDateModel(startDt, endDt));
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public RangeDateModel getRangeDate() {
        return rangeDate;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setRangeDate(RangeDateModel rangeDate) {
        this.rangeDate = rangeDate;
    }
}
