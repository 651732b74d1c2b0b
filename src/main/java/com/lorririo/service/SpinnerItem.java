/*
 * Serializable value object for one spinner choice: a code, an id, and English and Arabic names,
 * which ItemSpinnerAdapter picks between using the language flag.
 */
package com.lorririo.service;

import java.io.Serializable;

public class SpinnerItem implements Serializable {
	String code;
	String id;
	public String englishName;
	public String arabicName;
	
	public String getCode() {
		return code;
	}
	public String getId() {
		return id;
	}
	public String getEnglishName() {
		return englishName;
	}
	public String getArabicName() {
		return arabicName;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setEnglishName(String n) {
		this.englishName = n;
	}
	public void setArabicName(String n) {
		this.arabicName = n;
	}
}
