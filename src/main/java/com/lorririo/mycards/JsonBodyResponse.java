/*
 * Runs the base ServiceResponse parse, then reads the inherited json text and looks for a Body
 * object that is present and not JSON null. Any JSON error is printed, not thrown.
 */
package com.lorririo.mycards;

import org.json.JSONObject;

import com.lorririo.response.ServiceResponse;

public class JsonBodyResponse extends ServiceResponse {
    public JsonBodyResponse(String rawResponse) {
        super(rawResponse);
    }
    
    @Override
    public void parse() {
        // The base parse runs before the inherited json field is read.
        super.parse();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("Body") && !jsonObject.isNull("Body")) {
                JSONObject body = jsonObject.getJSONObject("Body");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
