/*
 * Groups a bank account and its balance under one JSON object, each held as a nested model that
 * Jackson builds from the matching key, alongside the common keyValues list and its count. The
 * accessors only pass references through.
 */
package com.lorririo.models.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class FinancialAccountModel {
	
	
	/**
	 * Either nested object is null when its key is absent from the input JSON.
	 */
	@JsonProperty(value="accountBalance")
	public AccountBalanceModel accountBalance;
	
	@JsonProperty(value="bankAccount")
	public BankAccountModel bankAccount;
	
	@JsonProperty(value="keyValues")
	public ArrayList<KeyValueModel> keyValues;
	
	@JsonProperty(value="keyValuesLength")
	public int keyValuesLength;

	public AccountBalanceModel getAccountBalance() {
		return accountBalance;
	}

	public BankAccountModel getBankAccount() {
		return bankAccount;
	}

	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}

	public int getKeyValuesLength() {
		return keyValuesLength;
	}

	public void setAccountBalance(AccountBalanceModel accountBalance) {
		this.accountBalance = accountBalance;
	}

	public void setBankAccount(BankAccountModel bankAccount) {
		this.bankAccount = bankAccount;
	}

	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}

	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}

}
