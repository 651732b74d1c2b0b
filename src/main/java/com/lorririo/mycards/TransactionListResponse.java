/*
 * Builds a list of TransactionItem objects from the Body array of a JSON service reply, copying
 * each known key into the matching string field of a new item. The base ServiceResponse parse runs
 * first and then the inherited json text is read. Any JSON error is printed and ends the loop,
 * keeping the items already added.
 */
package com.lorririo.mycards;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorririo.response.ServiceResponse;

public class TransactionListResponse extends ServiceResponse {
    public ArrayList<TransactionItem> transactions;

    public TransactionListResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    public void parse() {
        super.parse();
        // Recreated on each parse, so callers see an empty list, not null, when Body is missing,
        // is JSON null, or the text cannot be parsed.
        transactions = new ArrayList<TransactionItem>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The isNull check keeps a Body sent as JSON null from reaching getJSONArray, which
            // would throw and end parsing with an empty list.
            if (jsonObject.has("Body") && !jsonObject.isNull("Body")) {
                JSONArray body = jsonObject.getJSONArray("Body");
                for (int i = 0; i < body.length(); i++) {
                    TransactionItem t = new TransactionItem();
                    // An entry that is not an object throws here and ends the loop, keeping the
                    // earlier items.
                    JSONObject item = body.getJSONObject(i);
                    // Each field is set only when its key is present, so an absent key leaves the
                    // item's default. On Android, getString turns a number into text, so a
                    // TrxnAmount of 12.5 becomes "12.5".
                    if (item.has("AccountNo")) {
                        t.accountNo = item.getString("AccountNo");
                    }
                    // Keys are case-sensitive. This reads AccountSerNo with a capital N, while
                    // SavedAccountsResponse reads AccountSerno.
                    if (item.has("AccountSerNo")) {
                        t.accountSerNo = item.getString("AccountSerNo");
                    }
                    if (item.has("TrxnLevel")) {
                        t.trxnLevel = item.getString("TrxnLevel");
                    }
                    if (item.has("CardNo")) {
                        t.cardNo = item.getString("CardNo");
                    }
                    if (item.has("CardSerNo")) {
                        t.cardSerNo = item.getString("CardSerNo");
                    }
                    if (item.has("EmbossingName")) {
                        t.embossingName = item.getString("EmbossingName");
                    }
                    if (item.has("OrigMsgType")) {
                        t.origMsgType = item.getString("OrigMsgType");
                    }
                    if (item.has("MsgType")) {
                        t.msgType = item.getString("MsgType");
                    }
                    if (item.has("ProcessingCode")) {
                        t.processingCode = item.getString("ProcessingCode");
                    }
                    if (item.has("TrxnAmount")) {
                        t.trxnAmount = item.getString("TrxnAmount");
                    }
                    if (item.has("TrxnCurrency")) {
                        t.trxnCurrency = item.getString("TrxnCurrency");
                    }
                    if (item.has("BillAmount")) {
                        t.billAmount = item.getString("BillAmount");
                    }
                    if (item.has("BillCurrency")) {
                        t.billCurrency = item.getString("BillCurrency");
                    }
                    if (item.has("TrxnDate")) {
                        t.trxnDate = item.getString("TrxnDate");
                    }
                    if (item.has("TrxnTime")) {
                        t.trxnTime = item.getString("TrxnTime");
                    }
                    if (item.has("RetRefNo")) {
                        t.retRefNo = item.getString("RetRefNo");
                    }

                    // Every entry is added, even when none of the keys matched.
                    transactions.add(t);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
