package com.lorririo.mycards;

import java.io.Serializable;

/**
 * One alert subscription of a card, as ReadAlerts returns it.
 */
public class AlertSettings implements Serializable {

	public String userId = "";
	public String accSerNo = "";
	public String cardSerNo = "";
	public String criteria = "";
	public String editable = "";
	public String emailActv = "";
	public String mobileActv = "";
	public String notificationId = "";
	public String notificationStatus = "";
	public String primaryCard = "";
}
