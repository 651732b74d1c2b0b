/*
 * Carries a public list of CardSummary entries under products, next to the inherited response
 * fields; the list is null until the JSON or setProducts supplies it.
 */
package com.lorririo.models.responses;

import com.lorririo.mycards.CardSummary;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class QuickViewSettingsResponseModel extends BaseResponseModel
{
    @JsonProperty("products")
    public ArrayList<CardSummary> products = null;

    public ArrayList<CardSummary> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<CardSummary> products) {
        this.products = products;
    }


}
