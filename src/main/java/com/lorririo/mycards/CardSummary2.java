/*
 * Serializable holder for five string fields, each starting as "" rather than null. The accessor
 * names do not follow the field names: getName and setName use the status field, while getStatus
 * and setStatus use the label field.
 */
package com.lorririo.mycards;

import java.io.Serializable;

public class CardSummary2 implements Serializable {

	String status = "", value = "", code = "", type = "",
            label = "";

	public String getType() {
		return type;
	}

	public String getStatus() {
		return label;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return status;
	}

	public String getValue() {
		return value;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(String status) {
		this.label = status;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String status) {
		this.status = status;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
