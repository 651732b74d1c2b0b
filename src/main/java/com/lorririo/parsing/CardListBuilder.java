/*
 * Flattens an EntityResponseModel into a list of Card objects, one for each card of every account
 * of every customer, so account-level values are repeated on each card of the same account.
 * buildCards is the only public entry point; it walks the nested customers, accounts and cards and
 * fills each Card from the account balance, its key-value list, the loyalty accounts and the
 * card's demographic key values. The private helpers each scan one key-value list for one or two
 * keys and turn the raw text into a display value. When a key repeats, most helpers keep the last
 * matching entry.
 */
package com.lorririo.parsing;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.mycards.Card;
import com.lorririo.models.entities.AccountLoyaltyModel;
import com.lorririo.models.entities.AccountModel;
import com.lorririo.models.entities.CustomerModel;
import com.lorririo.models.entities.KeyValueModel;
import com.lorririo.models.entities.MainCardModel;
import com.lorririo.models.responses.EntityResponseModel;

import java.util.ArrayList;
import java.util.Locale;

public class CardListBuilder {

	/**
	 * The parsed service response that buildCards reads from, set once in the constructor.
	 */
	private final EntityResponseModel response;

	public CardListBuilder(EntityResponseModel response) {
		this.response = response;
	}

	/**
	 * Takes the last AccountProduct value, or an empty string when the key is absent, and passes
	 * it to AccountCodeMapper.lookup; buildCards also uses the resulting code to set display
	 * priority.
	 */
	private String accountProductCode(ArrayList<KeyValueModel> keyVals) {
		String accountProduct = "";
		for (KeyValueModel pair : keyVals) {
			if (pair.getKey().equals("AccountProduct"))
				accountProduct = pair.getData();
		}
		return AccountCodeMapper.lookup(accountProduct);
	}

	private String accountProductName(ArrayList<KeyValueModel> keyVals) {
		String prodName = "";
		for (KeyValueModel pair : keyVals) {
			if (pair.getKey().equals("AccountProductName"))
				prodName = pair.getData();
		}
		return prodName;
	}

	/**
	 * An IsCorporate entry equal to Y in any case returns Corporate at once, so it overrides the
	 * product type wherever it sits in the list. Otherwise the last AccountProductType maps C to
	 * Charge and R to Revolve. Any other value is returned unchanged, including an empty string
	 * when the key is absent.
	 */
	private String accountType(ArrayList<KeyValueModel> keyVals) {
		String accountProductType = "";
		for (KeyValueModel pair : keyVals) {
			if (pair.getKey().equals("AccountProductType"))
				accountProductType = pair.getData();
			if (pair.getKey().equals("IsCorporate")) {
				AppUtils.logMessage("IsCorporate>>>>>>" + pair.getData());
				if (pair.getData().equalsIgnoreCase("Y")) {
					return "Corporate";
				}
			}
		}
		if (accountProductType.equals("C"))
			return "Charge";
		else if (accountProductType.equals("R"))
			return "Revolve";
		else
			return accountProductType;
	}

	/**
	 * Appends every AccountStatus and AccountStatusReason value in list order rather than keeping
	 * one, so the result depends on entry order: status A followed by reason 01 gives A01, while
	 * the reverse order gives 01A.
	 */
	private String accountStatusCombined(ArrayList<KeyValueModel> keyVals) {
		String accountStGeneral = "";
		for (KeyValueModel pair : keyVals) {
			if (pair.getKey().equals("AccountStatus"))
				accountStGeneral += pair.getData();
			if (pair.getKey().equals("AccountStatusReason"))
				accountStGeneral += pair.getData();
		}
		AppUtils.logMessage("accountStGeneral>>>>>>>>>>>>>>" + accountStGeneral);
		return accountStGeneral;
	}

	/**
	 * Unlike accountStatusCombined, keeps only the last non-null AccountStatus and ignores the
	 * reason.
	 */
	private String accountStatus(ArrayList<KeyValueModel> keyVals) {
		String accountStatus = "";
		for (KeyValueModel pair : keyVals) {
			if (pair.getKey().equals("AccountStatus") && pair.getData() != null)
				accountStatus = pair.getData();
		}
		AppUtils.logMessage("accountStatus>>>>>" + accountStatus);
		return accountStatus;
	}

	/**
	 * Raw ALFURSANTIER value, last one wins; buildCards only uses it through tierVisibility.
	 */
	private String alfursanTier(ArrayList<KeyValueModel> keyVals) {
		String tierAlfursan = "";
		for (KeyValueModel pair : keyVals) {
			if (pair.getKey().equals("ALFURSANTIER"))
				tierAlfursan = pair.getData();
		}
		return tierAlfursan;
	}

	// Re-evaluated after every entry; status S04 always marks the card inactive.
	private boolean isCardActive(ArrayList<KeyValueModel> keyVals,
			String cardStgeneral) {
		// With an empty list the loop body never runs, so the card is reported active.
		boolean isActive = true;
		String cardActivationFlag = "";
		String renewedCardFlag = "";
		String cardDeliveryFlag = "";
		String formerExpiryDate = null;

		// Flags keep their last-seen value and the checks run after each entry, so a flag read
		// later in the list, such as FormerExpiryDate, only affects checks from that entry on; the
		// state after the final entry is the result.
		for (KeyValueModel pair : keyVals) {
			if (pair.getKey().equals("CardActivationFlag"))
				cardActivationFlag = pair.getData();

			if (pair.getKey().equals("RenewedCardFlag"))
				renewedCardFlag = pair.getData();

			if (pair.getKey().equals("CardDeliveryFlag"))
				cardDeliveryFlag = pair.getData();

			if (pair.getKey().equals("FormerExpiryDate"))
				formerExpiryDate = pair.getData();

			// Example: activation N, renewed N, delivery Y gives inactive; activation Y, renewed
			// N, delivery Y gives active while no FormerExpiryDate has been read yet, and inactive
			// once one has. Combinations that match none of the three branches keep the previous
			// value.
			if (cardActivationFlag.equals("N")
					&& renewedCardFlag.equals("N")
					&& cardDeliveryFlag.equals("Y"))
				isActive = false;
			
			else if ((cardActivationFlag.equals("Y")
					&& renewedCardFlag.equals("N")
					&& cardDeliveryFlag.equals("Y") && formerExpiryDate == null)
					|| (cardActivationFlag.equals("Y")
							&& renewedCardFlag.equals("Y") && cardDeliveryFlag
								.equals("N")))
				isActive = true;
			
			else if (cardActivationFlag.equals("Y")
					&& renewedCardFlag.equals("N")
					&& cardDeliveryFlag.equals("Y") && formerExpiryDate != null)
				isActive = false;

			// Any activation flag of N makes the card inactive, even when the renewal and delivery
			// flags match no branch above.
			if (cardActivationFlag.equals("N"))
				isActive = false;
			
			if (cardStgeneral.equals("S04"))
				isActive = false;

			AppUtils.logMessage("getCardActivationStatus>>>>>>>>>>>>>>>>cardStgeneral>>>>>"+ cardStgeneral);
			AppUtils.logMessage("getCardActivationStatus>>>>>>>>>>>>>>>>cardactivationflag>>>>>"+ cardActivationFlag);
			AppUtils.logMessage("getCardActivationStatus>>>>>>>>>>>>>>>>renewedCardFlag>>>>>"+ renewedCardFlag);
			AppUtils.logMessage("getCardActivationStatus>>>>>>>>>>>>>>>>cardDeliveryFlag>>>>>"+ cardDeliveryFlag);			
			AppUtils.logMessage("getCardActivationStatus>>>>>>>>>>>>>>>>FormerExpiryDate>>>>>"+ formerExpiryDate);
			AppUtils.logMessage("getCardActivationStatus>>>>>>>>>>>>>>>>isActive>>>>>"+ isActive);
		}

		return isActive;

	}

	private String cardExpiry(ArrayList<KeyValueModel> keyVals) {
		String cardexp = "";
		for (KeyValueModel pair : keyVals) {
			if (pair.getKey().equals("ExpiryDate") && pair.getData() != null)
				cardexp = pair.getData();
		}
		AppUtils.logMessage("cardExp>>>>>>>before>>>>>>>>>>>>>" + cardexp);

		// Only non-empty dates are passed to DateUtils.reformatDate, going from dd-MMM-yy with
		// English month names to dd/MM/yyyy; a missing date stays empty.
		if (!cardexp.isEmpty())
			cardexp = DateUtils.reformatDate(cardexp, "dd-MMM-yy",
					"dd/MM/yyyy", Locale.ENGLISH);

		AppUtils.logMessage("cardExp>>>>>>>after>>>>>>>>>>>>>" + cardexp);
		return cardexp;
	}

	private String cardNumber(ArrayList<KeyValueModel> keyVals) {
		String cardNumber = "";
		for (KeyValueModel pair : keyVals) {
			if (pair.getKey().equals("CardNumber"))
				cardNumber = pair.getData();
		}
		return cardNumber;
	}

	private String cardSerialNo(ArrayList<KeyValueModel> keyVals) {
		String cardNumber = "";
		for (KeyValueModel pair : keyVals) {
			if (pair.getKey().equals("CardSerialNo"))
				cardNumber = pair.getData();
		}
		return cardNumber;
	}

	private String mrEnrolType(ArrayList<KeyValueModel> keyVals) {

		String tierMR = "";
		for (KeyValueModel pair : keyVals) {
			if (pair.getKey().equals("MRENROLTYPE") && pair.getData() != null)
				tierMR = pair.getData();
		}

		return tierMR;

	}

	/**
	 * Returns the last non-null loyalty account number across all loyalty accounts, or an empty
	 * string when the list is null or holds none.
	 */
	private String loyaltyAccountNumber(ArrayList<AccountLoyaltyModel> accs) {
		String accNumber = "";
		if (accs != null) {
			for (AccountLoyaltyModel acc : accs) {
				if (acc.loyaltyAccountNbr != null)
					accNumber = acc.loyaltyAccountNbr;
			}
		}
		return accNumber;
	}

	/**
	 * Scans the key values of every loyalty account in turn, so the last non-null AccountStatus
	 * across all of them wins.
	 */
	private String mrAccountStatus(ArrayList<AccountLoyaltyModel> accs) {
		String mrStatus = "";
		if (accs != null) {

			for (AccountLoyaltyModel acc : accs) {
				if (acc.getKeyValues() != null) {
					ArrayList<KeyValueModel> keyValues = acc.getKeyValues();
					for (KeyValueModel pair : keyValues) {
						if (pair.getKey().equals("AccountStatus")
								&& pair.getData() != null)
							mrStatus = pair.getData();
					}
				}
			}
		}

		return mrStatus;
	}

	/**
	 * The result is recomputed on every entry from the latest PinCounter seen, so it reflects the
	 * last PinCounter: above 2 gives 2, otherwise 0 (3 gives 2, 2 gives 0). An empty list returns
	 * an empty string, and a non-numeric PinCounter or any other exception returns 0.
	 */
	private String optinStatus(ArrayList<KeyValueModel> operatorKeyVals) {
		try {
			int pincounter = 0;
			String optintype = "";
			for (KeyValueModel pair : operatorKeyVals) {
				if (pair.getKey().equals("PinCounter"))
					pincounter = Integer.parseInt(pair.getData());
				AppUtils.logMessage("optin>>>>>>>>>>>>>>>>PinCounter>>>>>"
						+ pincounter);

				if (pincounter > 2)
					optintype = "2";
				else
					optintype = "0";

				AppUtils.logMessage("optin>>>>>>>>>>>>>>>>optin>>>>>"
						+ optintype);

			}
			return optintype;
		} catch (Exception e) {
			return "0";
		}
	}

	private String dueBucket(ArrayList<KeyValueModel> keyVals) {
		String unpaidStatus = "";
		for (KeyValueModel pair : keyVals) {
			if (pair.getKey().equals("UnpaidStatus"))
				unpaidStatus = pair.getData();
		}
		// Maps UnpaidStatus 0 to 3 onto delinquency labels; any other value falls into 120D+,
		// including an empty string when the key is missing.
		if (unpaidStatus.equals("0"))
			return "NORM";
		else if (unpaidStatus.equals("1"))
			return "30D";
		else if (unpaidStatus.equals("2"))
			return "60D";
		else if (unpaidStatus.equals("3"))
			return "90D";
		else
			return "120D+";
	}

	private String plasticCode(ArrayList<KeyValueModel> keyVals) {
		String plasticCode = "";
		for (KeyValueModel pair : keyVals) {
			if (pair.getKey().equals("PlasticCode") && pair.getData() != null)
				plasticCode = pair.getData();
		}
		AppUtils.logMessage("plasticCode>>>>>" + plasticCode);
		return plasticCode;
	}

	/**
	 * Y in any case becomes 1 and any other value becomes 0; the result stays empty when the key
	 * is absent.
	 */
	private String primaryCardFlag(ArrayList<KeyValueModel> keyVals) {
		String primaryCardFlag = "";
		for (KeyValueModel pair : keyVals) {
			if (pair.getKey().equals("PrimaryCardFlag"))
				primaryCardFlag = pair.getData().equalsIgnoreCase("Y") ? "1"
						: "0";
		}
		return primaryCardFlag;
	}

	/**
	 * Keeps the last non-null SADADNUMBER; an entry with null data is skipped rather than
	 * overwriting an earlier value.
	 */
	private String sadadNumber(ArrayList<KeyValueModel> keyVals) {

		String sadadNumber = "";
		for (KeyValueModel pair : keyVals) {
			if (pair.getKey().equals("SADADNUMBER") && pair.getData() != null)
				sadadNumber = pair.getData();
		}

		return sadadNumber;

	}

	/**
	 * A non-empty tier other than silver, in any case, gives show; null, empty or silver gives
	 * hide.
	 */
	private String tierVisibility(String alfursanTier) {
		if (alfursanTier != null
				&& !alfursanTier.equalsIgnoreCase("silver")
				&& !alfursanTier.isEmpty())
			return "show";
		return "hide";

	}

	/**
	 * Returns a new list on each call; an empty customer, account or card list just yields no
	 * cards for that branch.
	 */
	public ArrayList<Card> buildCards() {
		ArrayList<Card> cards = new ArrayList<Card>();

		for (CustomerModel customer : response.customer) {
			for (AccountModel account : customer.account) {
				for (MainCardModel details : account.card) {
					Card card = new Card();

					// Amounts arrive as amt values and are converted for display by
					// AppUtils.centsToAmount.
					card.currentBalance = AppUtils.centsToAmount(account.accountBalance.currentBalance.amt);
					card.accountStatusGeneral = accountStatusCombined(account.accountBalance.keyValues);
					// A missing closing balance is shown as 0 instead of being converted.
					if (account.accountBalance.closingBalance != null)
						card.closingBalance = AppUtils.centsToAmount(account.accountBalance.closingBalance.amt);
					else
						card.closingBalance = "0";
					card.currentCredit = AppUtils.centsToAmount(account.accountBalance.currentCredit.amt);
					// Net balance is computed on the raw amt values by AppUtils.subtractAmounts,
					// current balance against current credit, before the conversion.
					card.netBalance = AppUtils.centsToAmount(AppUtils.subtractAmounts(
							account.accountBalance.currentBalance.amt,
							account.accountBalance.currentCredit.amt));
					card.creditLimit = account.accountBalance.crdAcctInfo.creditLimit;
					card.currencyCode = account.accountBalance.currentBalance.curCode;
					card.cardSerialNo = cardSerialNo(details.cardDetail.cardDemog.keyValues);
					card.cmsAccountId = account.accountBalance.cmsAccountId;
					card.lastCutoff = account.accountBalance.lastCutoff;
					card.productName = accountProductName(account.accountBalance.keyValues);
					card.accountType = accountType(account.accountBalance.keyValues);
					card.paymentNote = "";
					card.minimumDue = AppUtils.centsToAmount(account.accountBalance.minimumDue.amt);
					card.totalDue = AppUtils.centsToAmount(account.accountBalance.minimumDue.amt);
					card.nextDueDate = account.accountBalance.nextDueDate;
					card.unpaidBucket = dueBucket(account.accountBalance.keyValues);

					card.optinType = optinStatus(details.cardDetail.cardDemog.keyValues);
					card.primaryCardFlag = primaryCardFlag(details.cardDetail.cardDemog.keyValues);
					card.mrEnrolType = mrEnrolType(account.accountBalance.keyValues);
					card.loyaltyAccountNumber = loyaltyAccountNumber(account.loyaltyAccounts.accountLoyalty);
					card.mrAccountStatus = mrAccountStatus(account.loyaltyAccounts.accountLoyalty);
					card.accountNumber = account.accountBalance.cmsAccountId;
					card.nickname = "";
					card.visibleFlag = "y";
					card.embossedName = details.cardDetail.cardDemog.embossedName;

					card.sadadNumber = sadadNumber(account.accountBalance.keyValues);
					// Last eStmtFlag entry wins; without one, the field is not assigned here.
					for (KeyValueModel pair : account.accountBalance.keyValues)
						if (pair.getKey().equals("eStmtFlag"))
							card.eStmtFlag = pair.getData();
					card.cardNumber = cardNumber(details.cardDetail.cardDemog.keyValues);
					// Status code and reason are concatenated, and this must be set before
					// isCardActive is called below, since a combined value of S04 marks the card
					// inactive.
					card.cardStatusGeneral = details.cardDetail.cardDemog.statusCode
							+ details.cardDetail.cardDemog.statusReason;
					card.expiryDate = cardExpiry(details.cardDetail.cardDemog.keyValues);
					card.catPIProduct = details.cardDetail.cardDemog.catPIProduct;
					card.productCode = accountProductCode(account.accountBalance.keyValues);
					card.description = "";
					card.remarks = "";
					card.subtitle = "";
					card.label = "";
					card.tierVisibility = tierVisibility(alfursanTier(account.accountBalance.keyValues));
					card.tag = "";
					card.footnote = "";
					card.isActive = isCardActive(
							details.cardDetail.cardDemog.keyValues, card.cardStatusGeneral);
					
					// Product code CE gets priority 10 and every other code gets 0; a null code
					// leaves displayPriority unassigned here.
					if (card.productCode != null)
						card.displayPriority = card.productCode.equals("CE") ? 10 : 0;
					
		            card.purchaseAvailable = AppUtils.centsToAmount(account.accountBalance.purchaseAvailable.amt);
		            card.plasticCode = plasticCode(details.cardDetail.cardDemog.keyValues);
					// Last Enroll_In_PayPal value wins; without one, the field is not assigned
					// here.
					for (KeyValueModel pair : details.cardDetail.cardDemog.keyValues)
						if (pair.getKey().equals("Enroll_In_PayPal"))
							card.enrollInPayPal = pair.getData();
		            card.accountStatus = accountStatus(account.accountBalance.keyValues);
					
					AppUtils.logMessage("cardstgeneral>>>>>>>>>>>>>" + card.cardStatusGeneral);
					AppUtils.logMessage("membership>>>>>>>>>>>>>MRParticipationFlag>>>>>>>>>>>>>" + card.mrEnrolType);
					AppUtils.logMessage("membership>>>>>>>>>>>>>MRAccountStatus>>>>>>>>>>>>>" + card.mrAccountStatus);
					cards.add(card);
				}
			}
		}
		AppUtils.logMessage("cards>>>>>>>>>>>>size>>>>>>>>>>" + cards.size());
		return cards;
	}

}
