/*
 * Holds one account's serial number, empty until set, and its saved flag. SavedAccountsResponse
 * fills one per Body entry.
 */
package com.lorririo.mycards;

import java.io.Serializable;

public class SavedAccount implements Serializable {
    String serNo="";
    boolean saved;

    public String getSerNo() {
        return serNo;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSerNo(String serNo) {
        this.serNo = serNo;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }
}
