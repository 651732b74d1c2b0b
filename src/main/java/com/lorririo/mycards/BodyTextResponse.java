/*
 * Reads the optional "Body" string out of a JSON service response, after the base parsing in the
 * superclass has run.
 */
package com.lorririo.mycards;

import org.json.JSONObject;

import com.lorririo.response.ServiceResponse;

public class BodyTextResponse extends ServiceResponse {

	public String body = "";
	
	public BodyTextResponse(String json) {
		super(json);
	}

	@Override
	public void parse() {
		// Base parsing runs first; body keeps its default "" when "Body" is absent or JSON null,
		// or when the JSON fails to parse, since the exception is only printed.
		super.parse();
		
		try {
			JSONObject jo = new JSONObject(json); 
	    	
		    if (jo.has("Body") && !jo.isNull("Body"))
		    	body = jo.getString("Body"); 
	    	
		
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
    	
	
}
