/*
 * Carries enrolment details on top of the inherited response fields: a channel-valid flag, name,
 * nationality, nationality code, national id and mobile number. Besides the no-arg constructor,
 * four constructors cover different subsets. Two set only this class's fields, one also sets
 * responseInfo, and one sets responseInfo plus the key/value list and count through the
 * three-argument base constructor. Fields a constructor does not cover stay at their defaults:
 * null for strings and false for the flag.
 */
package com.lorririo.models.responses;

import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class EnrolmentDetailsResponseModel extends BaseResponseModel
{

    /**
     * This is a primitive boolean, so a missing JSON value and an explicit false cannot be told
     * apart; both read as false.
     */
    @JsonProperty("isValidChannel")
    private boolean isValidChannel = false;

    @JsonProperty("name")
    private String name = null;

    @JsonProperty("nationality")
    private String nationality = null;

    @JsonProperty("nationalityCode")
    private String nationalityCode = null;

    @JsonProperty("nationalId")
    private String nationalId = null;

    @JsonProperty("mobileNumber")
    private String mobileNumber = null;

    public EnrolmentDetailsResponseModel()
    {

    }

    /**
     * The parameter nationality_code is stored as nationalityCode. responseInfo and keyValues stay
     * unset because the base no-arg constructor runs implicitly.
     */
    public EnrolmentDetailsResponseModel(boolean isValidChannel, String name, String nationality,
                                         String nationality_code, String nationalId, String mobileNumber)
    {
        this.isValidChannel = isValidChannel;
        this.name = name;
        this.nationality = nationality;
        this.nationalityCode = nationality_code;
        this.nationalId = nationalId;
        this.mobileNumber = mobileNumber;
    }

    /**
     * This constructor takes no nationality code, so nationalityCode stays null; a caller that
     * needs it must call setNationalityCode afterwards.
     */
    public EnrolmentDetailsResponseModel(boolean isValidChannel, String name, String nationality,
                                         String nationalId, String mobileNumber)
    {
        this.isValidChannel = isValidChannel;
        this.name = name;
        this.nationality = nationality;
        this.nationalId = nationalId;
        this.mobileNumber = mobileNumber;
    }

    /**
     * The first three arguments go to the base constructor, so responseInfo, keyValues and
     * keyValuesLength are set before the enrolment fields.
     */
    public EnrolmentDetailsResponseModel(ResponseInfoModel responseInfo, ArrayList<KeyValueModel> keyValues,
                                         int keyValuesLength, boolean isValidChannel, String name, String nationality,
                                         String nationality_code, String nationalId, String mobileNumber)
    {
        super(responseInfo, keyValues, keyValuesLength);
        this.isValidChannel = isValidChannel;
        this.name = name;
        this.nationality = nationality;
        this.nationalityCode = nationality_code;
        this.nationalId = nationalId;
        this.mobileNumber = mobileNumber;
    }

    /**
     * Only responseInfo is set in the base class, so keyValues stays null and keyValuesLength
     * stays 0.
     */
    public EnrolmentDetailsResponseModel(ResponseInfoModel responseInfo, boolean isValidChannel, String name,
                                         String nationality, String nationality_code, String nationalId, String mobileNumber)
    {
        super(responseInfo);
        this.isValidChannel = isValidChannel;
        this.name = name;
        this.nationality = nationality;
        this.nationalityCode = nationality_code;
        this.nationalId = nationalId;
        this.mobileNumber = mobileNumber;

    }


    public String getMobileNumber()
    {
        return mobileNumber;
    }

    public String getName()
    {
        return name;
    }

    public String getNationalId()
    {
        return nationalId;
    }

    public String getNationality()
    {
        return nationality;
    }

    public String getNationalityCode()
    {
        return nationalityCode;
    }

    /**
     * The getter is named isValidChannel rather than getValidChannel, following the JavaBeans form
     * for a primitive boolean; setValidChannel below is its pair.
     */
    public boolean isValidChannel()
    {
        return isValidChannel;
    }

    public void setMobileNumber(String mobileNumber)
    {
        this.mobileNumber = mobileNumber;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNationalId(String nationalId)
    {
        this.nationalId = nationalId;
    }

    public void setNationality(String nationality)
    {
        this.nationality = nationality;
    }

    public void setNationalityCode(String nationalityCode)
    {
        this.nationalityCode = nationalityCode;
    }

    public void setValidChannel(boolean validChannel)
    {
        isValidChannel = validChannel;
    }
}
