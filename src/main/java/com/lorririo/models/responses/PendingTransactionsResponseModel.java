/*
 * Lists pending authorizations as AuthorizationModel entries next to the inherited response
 * fields.
 */
package com.lorririo.models.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Jackson skips authorizationsLength, so a count sent alongside the list is dropped on read
 * instead of failing as an unknown property; the list's size gives the count.
 */
@JsonIgnoreProperties({ "authorizationsLength" })
public class PendingTransactionsResponseModel extends BaseResponseModel
{

    @JsonProperty("authorizations")
    private ArrayList<AuthorizationModel> authorizations = null;

    public PendingTransactionsResponseModel()
    {

    }

    public ArrayList<AuthorizationModel> getAuthorizations()
    {
        return authorizations;
    }

    public void setAuthorizations(ArrayList<AuthorizationModel> authorizations)
    {
        this.authorizations = authorizations;
    }


}
