/*
 * Parses a spend-tier service reply into one SpendTierInfo, after the base class has run its own
 * parse on the same JSON string. Every object in the "Body" array writes into the same spendTier,
 * so with several entries the later values overwrite earlier ones field by field.
 */
package com.lorririo.mycards;

import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.response.ServiceResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardSpendResponse extends ServiceResponse {

	public SpendTierInfo spendTier;

	public CardSpendResponse(String json) {
		super(json);
	}

	@Override
	public void parse() {
		super.parse();

		try {
			JSONObject jsonObject = new JSONObject(this.json);

			// spendTier is created before "Body" is checked, so a reply without Body yields an
			// object whose fields are all empty strings; if the JSON text itself fails to parse,
			// this line is never reached.
			spendTier = new SpendTierInfo();
			if (jsonObject.has("Body")) {
				JSONArray list = jsonObject.getJSONArray("Body");
				for (int i = 0; i < list.length(); ++i) {
					JSONObject obj = list.getJSONObject(i);
					if (obj.has("CurrentSpend")) {
						spendTier.setCurrentSpend(obj.getString("CurrentSpend"));
					}
					if (obj.has("Threshold")) {
						spendTier.setThreshold(obj.getString("Threshold"));
					}
					if (obj.has("ThresholdCurrency")) {
						spendTier.setThresholdCurrency(obj.getString("ThresholdCurrency"));
					}
					if (obj.has("TierDetails")) {
						JSONArray tierDetails = obj.getJSONArray("TierDetails");
						// Only the first tier detail is read; an empty TierDetails array throws
						// here and stops parsing of the remaining entries, keeping the values set
						// so far.
						JSONObject tierDetail = tierDetails.getJSONObject(0);

						// In Arabic mode only the AR-suffixed keys are read, with no fallback to
						// the English keys when they are absent.
						if (RootActivity.isArabic) {

							if (tierDetail.has("TierNameAR")) {
								spendTier.setTierName(tierDetail.getString("TierNameAR"));
							}
							if (tierDetail.has("TierDescriptionAR")) {
								spendTier.setTierDescription(tierDetail.getString("TierDescriptionAR"));
							}

						} else {

							if (tierDetail.has("TierName")) {
								spendTier.setTierName(tierDetail.getString("TierName"));
							}
							if (tierDetail.has("TierDescription")) {
								spendTier.setTierDescription(tierDetail.getString("TierDescription"));
							}
						}

					}
				}
			}


		} catch (Exception ex) {
			ex.printStackTrace();
		}


	}

}
