package com.lorririo.response;

import org.json.JSONObject;

//PURPOSE: to parse the response we're getting ..
public class ServiceResponse {

	/**
	 * Defaults are empty strings, so absent keys read as "" rather than null.
	 */
	public String errorCode = "";
	public String errorDescription = "";
	public String message = "";
	public String correlationId = "";
	public String userId = "";

	protected String json;

	public ServiceResponse(String json){
		this.json = json;
	}
	
	/**
	 * This method will attempt to parse the json ..
	 * Note: this method will not check valid formatting ..
	 */
	public void parse(){
		
		// Any failure, such as malformed JSON or a missing or mistyped value, is only printed.
		// Fields set before the failure keep their new values, and the rest stay as they were.
		try{
			
			//make our obj so we can pull out the vals
			JSONObject obj = new JSONObject(json);
			if(obj.has("Result")){
				
				JSONObject result = obj.getJSONObject("Result");
				if(result.has("ErrorCode")){
					errorCode = result.getString("ErrorCode");
				}
				
				if(result.has("ErrorDescription")){
					errorDescription = result.getString("ErrorDescription");
				}
			}
			
			if(obj.has("Header")){
				
				JSONObject headerObj = obj.getJSONObject("Header");	
				
				if(headerObj.has("CorrelationID")){
					correlationId = headerObj.getString("CorrelationID");
				}
				
				if(headerObj.has("UserId")){
					userId = headerObj.getString("UserId");
				}
				
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
}
