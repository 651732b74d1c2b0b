/*
 * Carries a public list of CardAccountDetails under products, next to the inherited response
 * fields. The list is null until the JSON or setProducts supplies it, and it is stored as given.
 */
package com.lorririo.models.responses;

import com.lorririo.mycards.CardAccountDetails;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class QuickViewDetailsResponseModel extends BaseResponseModel
{
    @JsonProperty("products")
    public ArrayList<CardAccountDetails> products = null;

    public ArrayList<CardAccountDetails> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<CardAccountDetails> products) {
        this.products = products;
    }
}
