/*
 * Wraps a single CustomerDetailsModel under the customerDetail property beside the inherited
 * response fields; the field is public and stays null until the JSON or setCustomerDetail supplies
 * it.
 */
package com.lorririo.models.responses;

import com.lorririo.models.entities.CustomerDetailsModel;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CustomerDetailsGetterResponseModel extends BaseResponseModel
{

    @JsonProperty("customerDetail")
    public CustomerDetailsModel customerDetail = null;

    public CustomerDetailsModel getCustomerDetail()
    {
        return customerDetail;
    }

    public void setCustomerDetail(CustomerDetailsModel customerDetail)
    {
        this.customerDetail = customerDetail;
    }
}
