/*
 * Request that sends an action code and a customer details object under the actionCode and
 * customerDetail keys, beside the inherited requestInfo. It declares no constructor, so callers
 * start from the implicit empty one and fill the public fields through setters or direct
 * assignment.
 */
package com.lorririo.models.requests;

import com.lorririo.models.entities.CustomerDetailsModel;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CustomerDetailsSetterRequestModel extends BaseRequestModel{

    @JsonProperty("actionCode")
    public String actionCode;

    @JsonProperty("customerDetail")
    public CustomerDetailsModel customerDetail;

    public String getActionCode() {
        return actionCode;
    }

    public CustomerDetailsModel getCustomerDetail() {
        return customerDetail;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }


    public void setCustomerDetail(CustomerDetailsModel customerDetail) {
        this.customerDetail = customerDetail;
    }
}
