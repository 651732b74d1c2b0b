/*
 * Adds a row-number string and the statement list to BaseResponseModel, plus a lookup that pulls
 * the next statement date out of the inherited key-value list and reformats it for display.
 */
package com.lorririo.models.responses;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.models.entities.KeyValueModel;
import com.lorririo.models.transactions.StatementModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatementHistoryResponseModel extends BaseResponseModel {
    @JsonProperty("maxRowNbr")
    public String maxRowNbr;

    @JsonProperty("statement")
    public ArrayList<StatementModel> statements;

    public String getMaxRowNbr() {
        return maxRowNbr;
    }

    public String getNextStatementDate() {
        String nextStatementDate = "";
        try {
            // The last NextStatement entry with non-null data wins. A null list, entry or key
            // throws inside the try, which keeps whatever was found so far, possibly an empty
            // string.
            for (KeyValueModel keyValueModel : getKeyValues()) {
                if (keyValueModel.getKey().equals("NextStatement") && keyValueModel.getData() != null) {
                    nextStatementDate = keyValueModel.getData();
                }
            }
        } catch (Exception e) {
            AppUtils.ignoreException(e);
        }
        // Runs outside the try, so the catch above does not cover the reformat from dd-MMM-yy to
        // dd MMM yyyy; an empty value skips it and is returned as is.
        if (!nextStatementDate.isEmpty()) {
            nextStatementDate = DateUtils.reformatDate(nextStatementDate, "dd-MMM-yy", "dd MMM yyyy", Locale.ENGLISH);
        }
        AppUtils.logMessage("nextStatementDate>>>>>>>>>>>>>" + nextStatementDate);
        return nextStatementDate;
    }

    public ArrayList<StatementModel> getStatements() {
        return statements;
    }

    public void setMaxRowNbr(String maxRowNbr) {
        this.maxRowNbr = maxRowNbr;
    }

    public void setStatements(ArrayList<StatementModel> statements) {
        this.statements = statements;
    }
}
