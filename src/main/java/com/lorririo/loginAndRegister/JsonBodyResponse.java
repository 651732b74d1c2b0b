/*
 * Extends the inherited parse step by mapping the first object of the response's "Body" array into
 * a CorporateProfileModel with Jackson. body stays null when that key is missing, and any failure
 * is printed and swallowed.
 */
package com.lorririo.loginAndRegister;

import com.lorririo.response.ServiceResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBodyResponse extends ServiceResponse {

    public CorporateProfileModel body;
    private ObjectMapper mapper = new ObjectMapper();
    public String message2 = "";

    public JsonBodyResponse(final String result) {
        super(result);

    }

    @Override
    public void parse() {
        super.parse();
        try {
            final JSONObject obj = new JSONObject(json);
            if (obj.has("Body")) {
                final JSONArray arr = obj.getJSONArray("Body");
                // Only index 0 is read, and an empty array throws here, which leaves body null.
                final JSONObject message = arr.getJSONObject(0);
                body = mapper.readValue(message.toString(), CorporateProfileModel.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
