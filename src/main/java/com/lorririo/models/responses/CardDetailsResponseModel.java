/*
 * Maps a card-details response onto public fields, each bound by @JsonProperty to a JSON property.
 * It holds a single address purpose, card demographics and primary address, plus lists of
 * auxiliary products, bank accounts, custom fields, secondary addresses and key/values, each
 * paired with an int count. The counts are separate fields that default to 0 and are never derived
 * from the lists, so a list and its count agree only if the JSON or the caller keeps them so.
 * Response status comes from the inherited responseInfo. The key/value field and its count are
 * redeclared here, so they hide the base class's own keyValues and keyValuesLength.
 */
package com.lorririo.models.responses;

import com.lorririo.models.entities.AddressModel;
import com.lorririo.models.entities.AddressPurposeModel;
import com.lorririo.models.entities.AuxiliaryProductModel;
import com.lorririo.models.entities.BankAccountModel;
import com.lorririo.models.entities.CardDemogModel;
import com.lorririo.models.entities.CustomFieldsModel;
import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class CardDetailsResponseModel extends BaseResponseModel
{
    @JsonProperty("addressPurpose")
    public AddressPurposeModel addressPurpose = null;

    @JsonProperty("auxiliaryProductLength")
    public int auxiliaryProductLength = 0;

    /**
     * The JSON name is auxiliaryProduct, while the Java field and its accessors are named
     * auxiliaryProductModel; the annotation, not the field name, decides the JSON key.
     */
    @JsonProperty("auxiliaryProduct")
    public ArrayList<AuxiliaryProductModel> auxiliaryProductModel = null;

    @JsonProperty("bankAccount")
    public ArrayList<BankAccountModel> bankAccount = null;

    @JsonProperty("bankAccountLength")
    public int bankAccountLength = 0;

    @JsonProperty("cardCustomFields")
    public ArrayList<CustomFieldsModel> cardCustomFields = null;

    @JsonProperty("cardCustomFieldsLength")
    public int cardCustomFieldsLength = 0;

    @JsonProperty("cardDemog")
    public CardDemogModel cardDemog = null;

    /**
     * This public field hides the private keyValues of BaseResponseModel. The overriding
     * getKeyValues and setKeyValues below read and write only this one, so the base field stays as
     * the base constructor left it.
     */
    @JsonProperty("keyValues")
    public ArrayList<KeyValueModel> keyValues = null;

    @JsonProperty("keyValuesLength")
    public int keyValuesLength = 0;

    @JsonProperty("primaryAddress")
    public AddressModel primaryAddress = null;

    @JsonProperty("secondaryAddress")
    public ArrayList<AddressModel> secondaryAddress = null;

    @JsonProperty("secondaryAddressLength")
    public int secondaryAddressLength = 0;


    public AddressPurposeModel getAddressPurpose()
    {
        return addressPurpose;
    }

    public int getAuxiliaryProductLength()
    {
        return auxiliaryProductLength;
    }

    public ArrayList<AuxiliaryProductModel> getAuxiliaryProductModel()
    {
        return auxiliaryProductModel;
    }

    public ArrayList<BankAccountModel> getBankAccount()
    {
        return bankAccount;
    }

    public int getBankAccountLength()
    {
        return bankAccountLength;
    }

    public ArrayList<CustomFieldsModel> getCardCustomFields()
    {
        return cardCustomFields;
    }

    public int getCardCustomFieldsLength()
    {
        return cardCustomFieldsLength;
    }

    public CardDemogModel getCardDemog()
    {
        return cardDemog;
    }

    /**
     * Overriding the base getter means code holding a BaseResponseModel reference also sees this
     * class's list, not the hidden base field.
     */
    @Override
    public ArrayList<KeyValueModel> getKeyValues()
    {
        return keyValues;
    }

    @Override
    public int getKeyValuesLength()
    {
        return keyValuesLength;
    }

    public AddressModel getPrimaryAddress()
    {
        return primaryAddress;
    }

    public ArrayList<AddressModel> getSecondaryAddress()
    {
        return secondaryAddress;
    }

    public int getSecondaryAddressLength()
    {
        return secondaryAddressLength;
    }

    public void setAddressPurpose(AddressPurposeModel addressPurpose)
    {
        this.addressPurpose = addressPurpose;
    }

    public void setAuxiliaryProductLength(int auxiliaryProductLength)
    {
        this.auxiliaryProductLength = auxiliaryProductLength;
    }

    public void setAuxiliaryProductModel(ArrayList<AuxiliaryProductModel> auxiliaryProductModel)
    {
        this.auxiliaryProductModel = auxiliaryProductModel;
    }

    public void setBankAccount(ArrayList<BankAccountModel> bankAccount)
    {
        this.bankAccount = bankAccount;
    }

    public void setBankAccountLength(int bankAccountLength)
    {
        this.bankAccountLength = bankAccountLength;
    }

    public void setCardCustomFields(ArrayList<CustomFieldsModel> cardCustomFields)
    {
        this.cardCustomFields = cardCustomFields;
    }

    public void setCardCustomFieldsLength(int cardCustomFieldsLength)
    {
        this.cardCustomFieldsLength = cardCustomFieldsLength;
    }

    public void setCardDemog(CardDemogModel cardDemog)
    {
        this.cardDemog = cardDemog;
    }

    @Override
    public void setKeyValues(ArrayList<KeyValueModel> keyValues)
    {
        this.keyValues = keyValues;
    }

    /**
     * This setter is likewise overridden, so the count written here lands in this class's field,
     * which getKeyValuesLength returns.
     */
    @Override
    public void setKeyValuesLength(int keyValuesLength)
    {
        this.keyValuesLength = keyValuesLength;
    }

    public void setPrimaryAddress(AddressModel primaryAddress)
    {
        this.primaryAddress = primaryAddress;
    }

    public void setSecondaryAddress(ArrayList<AddressModel> secondaryAddress)
    {
        this.secondaryAddress = secondaryAddress;
    }

    public void setSecondaryAddressLength(int secondaryAddressLength)
    {
        this.secondaryAddressLength = secondaryAddressLength;
    }
}
