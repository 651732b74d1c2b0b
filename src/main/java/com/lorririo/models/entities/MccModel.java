/*
 * Holds an mccCode and its mccLabel together with the common keyValues list and count, bound to
 * JSON through the @JsonProperty names. Because the class is Serializable, Java serialization also
 * writes the keyValues list, so each element placed in it must itself be serializable or writing
 * fails.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class MccModel implements Serializable{
	
	
	@JsonProperty(value="keyValues")
	public ArrayList<KeyValueModel> keyValues;
			
	@JsonProperty(value="keyValuesLength")
	public int keyValuesLength;
		
	@JsonProperty(value="mccCode")
	public String mccCode;
		
	@JsonProperty(value="mccLabel")
	public String mccLabel;

	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}

	public int getKeyValuesLength() {
		return keyValuesLength;
	}

	public String getMccCode() {
		return mccCode;
	}

	public String getMccLabel() {
		return mccLabel;
	}

	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}

	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}

	public void setMccCode(String mccCode) {
		this.mccCode = mccCode;
	}

	public void setMccLabel(String mccLabel) {
		this.mccLabel = mccLabel;
	}
	

}
