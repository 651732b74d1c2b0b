/*
 * Serializable bundle of string fields plus a selected SpinnerItem; every string starts empty
 * rather than null.
 */
package com.lorririo.service;

import java.io.Serializable;

public class PinRequestData implements Serializable {
	
	public String code = "";
	public String text = "";
	public SpinnerItem selectedItem;
	public String pin = "";
	public String value = "";
	
}
