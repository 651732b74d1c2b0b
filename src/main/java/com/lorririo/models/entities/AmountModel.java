/*
 * Holds one money value as two strings, the amount and its currency code, bound by Jackson from
 * the amt and curCode keys. Because it implements Serializable, it can be written with Java
 * serialization. The amount must be parsed before any arithmetic.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AmountModel implements Serializable {

    @JsonProperty("amt")
    public String amt;
    @JsonProperty("curCode")
    public String curCode;

    /**
     * 
     * @return
     *     The amt
     */
    public String getAmt() {
        return amt;
    }

    /**
     * 
     * @param amt
     *     The amt
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    /**
     * 
     * @return
     *     The curCode
     */
    public String getCurCode() {
        return curCode;
    }

    /**
     * 
     * @param curCode
     *     The curCode
     */
    public void setCurCode(String curCode) {
        this.curCode = curCode;
    }

}
