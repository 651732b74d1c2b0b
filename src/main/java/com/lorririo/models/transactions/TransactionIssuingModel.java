/*
 * Holds the issuing side of a transaction as read from JSON. Jackson maps each annotated key to
 * the field of the same name. Amounts are AmountModel objects, and extra attributes are a list of
 * KeyValueModel entries. The bean accessors let callers read and replace each value. Because the
 * class is Serializable, every field value stored here travels with the object when it is
 * serialized.
 */
package com.lorririo.models.transactions;

import com.lorririo.models.entities.AmountModel;
import com.lorririo.models.entities.KeyValueModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class TransactionIssuingModel implements Serializable {
    @JsonProperty("description")
    public String description;

    @JsonProperty("transAccountId")
    public String transAccountId;

    @JsonProperty("billCurAmt")
    public AmountModel billCurAmt;

    @JsonProperty("clearingTrxAmt")
    public AmountModel clearingTrxAmt;

    @JsonProperty("territoriality")
    public String territoriality;

    @JsonProperty("keyValuesLength")
    public int keyValuesLength;

    /**
     * This list is private but still filled from the "keyValues" key, because the annotation
     * exposes it to Jackson. keyValuesLength is stored separately, and no accessor here keeps the
     * two in step.
     */
    @JsonProperty("keyValues")
    private ArrayList<KeyValueModel> keyValues;

    public AmountModel getBillCurAmt() {
        return billCurAmt;
    }

    public AmountModel getClearingTrxAmt() {
        return clearingTrxAmt;
    }

    /**
     * Never returns null: a description left unset, for example when the JSON omits the key, comes
     * back as an empty string, while the public field itself still reads null.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    public ArrayList<KeyValueModel> getKeyValues() {
        return keyValues;
    }

    public int getKeyValuesLength() {
        return keyValuesLength;
    }

    public String getTerritoriality() {
        return territoriality;
    }

    public String getTransAccountId() {
        return transAccountId;
    }

    public void setBillCurAmt(AmountModel billCurAmt) {
        this.billCurAmt = billCurAmt;
    }

    public void setClearingTrxAmt(AmountModel clearingTrxAmt) {
        this.clearingTrxAmt = clearingTrxAmt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
        this.keyValues = keyValues;
    }

    public void setKeyValuesLength(int keyValuesLength) {
        this.keyValuesLength = keyValuesLength;
    }

    public void setTerritoriality(String territoriality) {
        this.territoriality = territoriality;
    }

    public void setTransAccountId(String transAccountId) {
        this.transAccountId = transAccountId;
    }
}
