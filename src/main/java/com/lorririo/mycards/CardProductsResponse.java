/*
 * Parses a JSON service response whose "Body" array lists card accounts into CardAccountDetails
 * objects. After the superclass parse, each array element becomes one entry, in array order, with
 * only the keys it contains copied across as strings.
 */
package com.lorririo.mycards;

import java.util.ArrayList;

import com.lorririo.response.ServiceResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardProductsResponse extends ServiceResponse {

	/**
	 * Null until parse succeeds in creating the JSON object; then a fresh list on each parse.
	 */
	public ArrayList<CardAccountDetails> cards;	
	
	public CardProductsResponse(String json) {
		super(json);
	}

	@Override
	public void parse() {
		super.parse();
		
		try {
			// If the JSON is invalid the constructor throws before cards is reset, so the field
			// keeps its earlier value, or null on the first parse.
			JSONObject jo = new JSONObject(json);
			cards = new ArrayList<CardAccountDetails>();  
		 
			if (jo.has("Body")) { 
				// A "Body" that is not an array throws here and leaves cards empty; an element
				// that fails later in the loop leaves the entries added before it in place.
				JSONArray ja = jo.getJSONArray("Body");  
				
				for (int i=0; i<ja.length(); i++) {
					 CardAccountDetails cardProduct = new CardAccountDetails();
					 JSONObject jo1 =ja.getJSONObject(i);
					 
					 // Missing keys are skipped, leaving whatever default CardAccountDetails holds
					 // for that field.
					 if (jo1.has("ProductWeight"))
						 cardProduct.setProductWeight(jo1.getString("ProductWeight"));
					 if (jo1.has("ProductCode"))
						 cardProduct.setProductCode(jo1.getString("ProductCode"));
					 if (jo1.has("ProductName"))
						 cardProduct.setProductName(jo1.getString("ProductName"));
					 if (jo1.has("AccountCurrency"))
						 cardProduct.setAccountCurrency(jo1.getString("AccountCurrency"));
					 if (jo1.has("CreditLimit"))
						 cardProduct.setCreditLimit(jo1.getString("CreditLimit"));
					 if (jo1.has("AccountBalance"))
						 cardProduct.setAccountBalance(jo1.getString("AccountBalance"));
					 if (jo1.has("SadadBillNumber"))
						 cardProduct.setSadadBillNumber(jo1.getString("SadadBillNumber"));
					 if (jo1.has("BillerCode"))
						 cardProduct.setBillerCode(jo1.getString("BillerCode"));
					 if (jo1.has("MinimumDue"))
						 cardProduct.setMinimumDue(jo1.getString("MinimumDue")); 
					 if (jo1.has("DueDate"))
						 cardProduct.setDueDate(jo1.getString("DueDate"));
					 if (jo1.has("AvailableCredit"))
						 cardProduct.setAvailableCredit(jo1.getString("AvailableCredit")); 
					 
					 cards.add(cardProduct); 
				}	
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
    	
	
}
