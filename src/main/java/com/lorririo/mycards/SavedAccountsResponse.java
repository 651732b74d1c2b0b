/*
 * Turns the Body array of a JSON service reply into a list of SavedAccount objects, reading
 * AccountSerno and IsSaved from each entry.
 */
package com.lorririo.mycards;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorririo.response.ServiceResponse;

public class SavedAccountsResponse extends ServiceResponse {
    public ArrayList<SavedAccount> accounts;

    public SavedAccountsResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    public void parse() {
        super.parse();
        // The list is created on every parse before any JSON is read, so it is empty rather than
        // null when Body is missing or parsing fails.
        accounts = new ArrayList<SavedAccount>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("Body")) {
                JSONArray body = jsonObject.getJSONArray("Body");
                for (int i = 0; i < body.length(); i++) {
                    SavedAccount account = new SavedAccount();
                    JSONObject item = body.getJSONObject(i);
                    if (item.has("AccountSerno")) {
                        account.setSerNo(item.getString("AccountSerno"));
                    }
                    if (item.has("IsSaved")) {
                        account.setSaved(item.getBoolean("IsSaved"));
                    }

                    // Entries lacking either key are still added, with an empty serial or a false
                    // flag. A malformed entry stops the loop but keeps the accounts already added.
                    accounts.add(account);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
