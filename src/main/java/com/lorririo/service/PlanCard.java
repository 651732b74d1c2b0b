package com.lorririo.service;

import java.io.Serializable;

/**
 * A card taken on a trip plan.
 */
public class PlanCard implements Serializable {

	public String serno = "";
	public String primeCardSerno = "";
	public String cardMemberName = "";
	public String product = "";
	public String productCode = "";
	public String last4Digits = "";
}
