/*
 * Turns a transaction-list service reply into TransactionItem objects, one per element of the JSON
 * "Body" array, in array order. Each of the fifteen known keys is copied as a string only when
 * present, so a missing key leaves that item field at whatever TransactionItem initializes it to.
 */
package com.lorririo.mycards;

import java.util.ArrayList;

import com.lorririo.response.ServiceResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionListResponse2 extends ServiceResponse {

	public ArrayList<TransactionItem> transactions;

	public TransactionListResponse2(String json) {
		super(json);
	}

	@Override
	public void parse() {
		super.parse();

		// The list is created before parsing, so callers get an empty list rather than null when
		// the JSON is invalid or has no Body.
		transactions = new ArrayList<TransactionItem>();
		try {
			JSONObject jsonObject = new JSONObject(this.json);
			if (jsonObject.has("Body")) {
				JSONArray items = jsonObject.getJSONArray("Body");
				// If an element is not a JSON object, the exception ends the loop; items added
				// before it stay in the list.
				for (int i = 0; i < items.length(); ++i) {

					TransactionItem item = new TransactionItem();
					JSONObject node = items.getJSONObject(i);

					if (node.has("PostDate")) {
						item.postDate = node.getString("PostDate");
					}
					if (node.has("MerchantName")) {
						item.merchantName = node.getString("MerchantName");
					}
					if (node.has("TrxnText")) {
						item.trxnText = node.getString("TrxnText");
					}
					if (node.has("PostedAmount")) {
						item.postedAmount = node.getString("PostedAmount");
					}
					if (node.has("CashBackAmount")) {
						item.cashBackAmount = node.getString("CashBackAmount");
					}
					if (node.has("MerchantCountry")) {
						item.merchantCountry = node.getString("MerchantCountry");
					}
					if (node.has("MerchantCity")) {
						item.merchantCity = node.getString("MerchantCity");
					}
					if (node.has("TrxnDate")) {
						item.trxnDate = node.getString("TrxnDate");
					}
					if (node.has("TrxnSerNo")) {
						item.trxnSerNo = node.getString("TrxnSerNo");
					}
					if (node.has("TrxnCurrency")) {
						item.trxnCurrency = node.getString("TrxnCurrency");
					}
					if (node.has("BillAmount")) {
						item.billAmount = node.getString("BillAmount");
					}
					if (node.has("BillCurrency")) {
						item.billCurrency = node.getString("BillCurrency");
					}
					if (node.has("TrxnAmount")) {
						item.trxnAmount = node.getString("TrxnAmount");
					}
					if (node.has("CardNo")) {
						item.cardNo = node.getString("CardNo");
					}
					if (node.has("Category")) {
						item.category = node.getString("Category");
					}
					
					// Each item is added only after all its keys have been read, so an exception
					// partway through drops that item entirely.
					this.transactions.add(item);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
