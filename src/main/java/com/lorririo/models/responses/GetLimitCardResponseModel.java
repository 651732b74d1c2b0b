/*
 * Maps a card-limit response: a list of CardLimitModel entries and a list of
 * TransactionCriteriaModel entries, each with a separate int count, added to the inherited
 * response status and key/values. The counts default to 0 and are never computed from the lists
 * here. An absent list reads as null with a count of 0, while a present list keeps whatever count
 * the JSON or the caller supplied.
 */
package com.lorririo.models.responses;

import com.lorririo.models.entities.CardLimitModel;
import com.lorririo.models.entities.TransactionCriteriaModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetLimitCardResponseModel extends BaseResponseModel
{

    @JsonProperty("cardLimit")
    public ArrayList<CardLimitModel> cardLimit = null;

    /**
     * This count is kept apart from cardLimit, and setting the list does not update it.
     */
    @JsonProperty("cardLimitLength")
    public int cardLimitLength = 0;

    @JsonProperty("transactionCriteria")
    public ArrayList<TransactionCriteriaModel> transactionCriteria = null;

    @JsonProperty("transactionCriteriaLength")
    public int transactionCriteriaLength = 0;

    public ArrayList<CardLimitModel> getCardLimit()
    {
        return cardLimit;
    }

    public int getCardLimitLength()
    {
        return cardLimitLength;
    }

    public ArrayList<TransactionCriteriaModel> getTransactionCriteria()
    {
        return transactionCriteria;
    }

    public int getTransactionCriteriaLength()
    {
        return transactionCriteriaLength;
    }

    public void setCardLimit(ArrayList<CardLimitModel> cardLimit)
    {
        this.cardLimit = cardLimit;
    }

    public void setCardLimitLength(int cardLimitLength)
    {
        this.cardLimitLength = cardLimitLength;
    }

    public void setTransactionCriteria(ArrayList<TransactionCriteriaModel> transactionCriteria)
    {
        this.transactionCriteria = transactionCriteria;
    }

    public void setTransactionCriteriaLength(int transactionCriteriaLength)
    {
        this.transactionCriteriaLength = transactionCriteriaLength;
    }
}
