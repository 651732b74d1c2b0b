/*
 * Holds one territory's offline transaction count and amount with numeric types; having no
 * @JsonProperty annotations, it takes its JSON names from the public fields and getters, which
 * match, under default Jackson settings.
 */
package com.lorririo.models.entities;

public class TerritorialityOfflineModel {

	/**
	 * Absent input leaves 0.
	 */
	public int numberOfTransactions;
	
	public String territorialityType ;
	
	/**
	 * A double here, unlike the string amount in the online counterpart.
	 */
	public double transactionAmount;

	public int getNumberOfTransactions() {
		return numberOfTransactions;
	}

	public String getTerritorialityType() {
		return territorialityType;
	}

	public double getTransactionAmount() {
		return transactionAmount;
	}

	public void setNumberOfTransactions(int numberOfTransactions) {
		this.numberOfTransactions = numberOfTransactions;
	}

	public void setTerritorialityType(String territorialityType) {
		this.territorialityType = territorialityType;
	}

	public void setTransactionAmount(double transactionAmount) {
		this.transactionAmount = transactionAmount;
	}
	
	

}
