/*
 * Flattens an EntityResponseModel's customer, account and card tree into a map of PersonDetails
 * keyed by each card's serial number. For every card, mailing fields come from the card's primary
 * address and home fields from the customer's primary address. Employer fields come from the
 * customer's secondary address of type L6, and names, ID, birth date and nationality code come
 * from the customer's client demographics. Each lookup sits in its own try block, so a missing
 * link in one chain leaves that field empty while the rest continue. The response is held from
 * construction, so buildPersonDetails builds a fresh map on each call.
 */
package com.lorririo.parsing;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.models.entities.AccountModel;
import com.lorririo.models.entities.AddressModel;
import com.lorririo.models.entities.CustomerModel;
import com.lorririo.models.entities.KeyValueModel;
import com.lorririo.models.entities.MainCardModel;
import com.lorririo.models.responses.EntityResponseModel;
import com.lorririo.mycards.PersonDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CardDetailsMapper {
    /**
     * Response supplying the customers, accounts and cards; it is only read here.
     */
    private final EntityResponseModel response;

    public CardDetailsMapper(EntityResponseModel response) {
        this.response = response;
    }

    /**
     * Scans every key/value pair and keeps the data of the last one keyed CardSerialNo, so a later
     * duplicate overrides an earlier one; it returns an empty string when none match. Each key
     * must be non-null, since getKey().equals would otherwise throw and this method catches
     * nothing.
     */
    private String findCardSerialNo(ArrayList<KeyValueModel> keyValueModels) {
        String cardSerialNo = "";
        for (KeyValueModel keyValueModel : keyValueModels) {
            if (keyValueModel.getKey().equals("CardSerialNo")) {
                cardSerialNo = keyValueModel.getData();
            }
        }
        return cardSerialNo;
    }

    /**
     * Produces one PersonDetails per card, keyed by that card's serial number. Example: a customer
     * with one account holding two cards with serials A and B yields two entries. Both carry the
     * same home and employer data, but each has its own card's mailing data.
     */
    public HashMap<String, PersonDetails> buildPersonDetails() {
        HashMap<String, PersonDetails> personDetailsHashMap = new HashMap<>();
        // The three nested loops have no guard, so the customer, account and card lists must be
        // non-null, as must each card's cardDetail.cardDemog.keyValues used next; a null there
        // throws out of the whole method.
        for (CustomerModel customerModel : response.customer) {
            for (AccountModel accountModel : customerModel.account) {
                for (MainCardModel mainCardModel : accountModel.card) {
                    String cardSerNo = findCardSerialNo(mainCardModel.cardDetail.cardDemog.keyValues);
                    PersonDetails pd = new PersonDetails();
                    try {
                        // Each guarded field follows one pattern. A null final value becomes an
                        // empty string, and any exception from a null link earlier in the chain is
                        // caught and also gives an empty string, so one missing part never stops
                        // the other fields.
                        pd.mailEmail = (mainCardModel.cardDetail.primaryAddress.email == null) ? "" : mainCardModel.cardDetail.primaryAddress.email;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.mailEmail = "";
                    }
                    try {
                        // Home email comes from the customer's primary address, whereas mailEmail
                        // above comes from the card's own primary address.
                        pd.homeEmail = (customerModel.customerDetail.primaryAddress.email == null) ? "" : customerModel.customerDetail.primaryAddress.email;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.homeEmail = "";
                    }
                    try {
                        // Employer fields come from the customer's secondary address whose type is
                        // L6. With several L6 entries the last one wins; with none, the field is
                        // never assigned and keeps the PersonDetails default.
                        ArrayList<AddressModel> secondaryAddressModels = customerModel.customerDetail.secondaryAddress;
                        for (AddressModel secondaryAddressModel : secondaryAddressModels) {
                            // If an entry has a null type, the exception aborts the loop and the
                            // catch sets the field to empty, even if an earlier L6 entry had
                            // already filled it.
                            if (secondaryAddressModel.getAddressType().equals("L6")) {
                                pd.empEmail = (secondaryAddressModel.getEmail() == null) ? "" : secondaryAddressModel.getEmail();
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.empEmail = "";
                    }
                    try {
                        // Phone slots map the same way for mailing, home and employer: phone1 is
                        // the mobile, phone2 is Tel1 and, for home and employer, phone3 is Tel2.
                        pd.mailMobile = (mainCardModel.cardDetail.primaryAddress.phone1.phoneNumber == null) ? "" : mainCardModel.cardDetail.primaryAddress.phone1.phoneNumber;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.mailMobile = "";
                    }
                    try {
                        pd.homeMobile = (customerModel.customerDetail.primaryAddress.phone1.phoneNumber == null) ? "" : customerModel.customerDetail.primaryAddress.phone1.phoneNumber;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.homeMobile = "";
                    }
                    try {
                        ArrayList<AddressModel> secondaryAddressModels = customerModel.customerDetail.secondaryAddress;
                        for (AddressModel secondaryAddressModel : secondaryAddressModels) {
                            if (secondaryAddressModel.getAddressType().equals("L6")) {
                                pd.empMobile = (secondaryAddressModel.phone1.phoneNumber == null) ? "" : secondaryAddressModel.phone1.phoneNumber;
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.empMobile = "";
                    }
                    try {
                        // Names, ID number, birth date and nationality code all come from the
                        // customer's clientDemog; secondFirstName fills midName and familyName
                        // fills lastName.
                        pd.firstName = (customerModel.customerDetail.clientDemog.firstName == null) ? "" : customerModel.customerDetail.clientDemog.firstName;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.firstName = "";
                    }
                    try {
                        pd.midName = (customerModel.customerDetail.clientDemog.secondFirstName == null) ? "" : customerModel.customerDetail.clientDemog.secondFirstName;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.midName = "";
                    }
                    try {
                        pd.lastName = (customerModel.customerDetail.clientDemog.familyName == null) ? "" : customerModel.customerDetail.clientDemog.familyName;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.lastName = "";
                    }
                    try {
                        pd.idNumber = (customerModel.customerDetail.clientDemog.legalId == null) ? "" : customerModel.customerDetail.clientDemog.legalId;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.idNumber = "";
                    }
                    try {
                        pd.mailAdd1 = (mainCardModel.cardDetail.primaryAddress.addressLine1 == null) ? "" : mainCardModel.cardDetail.primaryAddress.addressLine1;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.mailAdd1 = "";
                    }
                    try {
                        pd.mailAdd2 = (mainCardModel.cardDetail.primaryAddress.addressLine2 == null) ? "" : mainCardModel.cardDetail.primaryAddress.addressLine2;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.mailAdd2 = "";
                    }
                    try {
                        pd.mailCity = (mainCardModel.cardDetail.primaryAddress.cityFreeText == null) ? "" : mainCardModel.cardDetail.primaryAddress.cityFreeText;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.mailCity = "";
                    }
                    try {
                        pd.mailZip = (mainCardModel.cardDetail.primaryAddress.zipCode == null) ? "" : mainCardModel.cardDetail.primaryAddress.zipCode;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.mailZip = "";
                    }
                    // Not wrapped in a try, because cardDemog was already dereferenced for the
                    // serial lookup. The getter's result is stored as returned, without the
                    // empty-string substitution the guarded fields get; the same holds for
                    // nationality and title below.
                    pd.mailCountry = mainCardModel.cardDetail.cardDemog.getMailCountry();
                    try {
                        // The mailing country code comes from the card's primary address, while
                        // mailCountry above comes from the card demographics.
                        pd.mailCountryCode = (mainCardModel.cardDetail.primaryAddress.countryCode == null) ? "" : mainCardModel.cardDetail.primaryAddress.countryCode;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.mailCountryCode = "";
                    }
                    try {
                        pd.homeTel1 = (customerModel.customerDetail.primaryAddress.phone2.phoneNumber == null) ? "" : customerModel.customerDetail.primaryAddress.phone2.phoneNumber;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.homeTel1 = "";
                    }
                    try {
                        pd.homeTel2 = (customerModel.customerDetail.primaryAddress.phone3.phoneNumber == null) ? "" : customerModel.customerDetail.primaryAddress.phone3.phoneNumber;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.homeTel2 = "";
                    }
                    try {
                        ArrayList<AddressModel> secondaryAddressModels = customerModel.customerDetail.secondaryAddress;
                        for (AddressModel secondaryAddressModel : secondaryAddressModels) {
                            if (secondaryAddressModel.getAddressType().equals("L6")) {
                                pd.empTel1 = (secondaryAddressModel.phone2.phoneNumber == null) ? "" : secondaryAddressModel.phone2.phoneNumber;
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.empTel1 = "";
                    }
                    try {
                        ArrayList<AddressModel> secondaryAddressModels = customerModel.customerDetail.secondaryAddress;
                        for (AddressModel secondaryAddressModel : secondaryAddressModels) {
                            if (secondaryAddressModel.getAddressType().equals("L6")) {
                                pd.empTel2 = (secondaryAddressModel.phone3.phoneNumber == null) ? "" : secondaryAddressModel.phone3.phoneNumber;
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.empTel2 = "";
                    }
                    try {
                        pd.homeAdd1 = (customerModel.customerDetail.primaryAddress.addressLine1 == null) ? "" : customerModel.customerDetail.primaryAddress.addressLine1;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.homeAdd1 = "";
                    }
                    try {
                        pd.homeAdd2 = (customerModel.customerDetail.primaryAddress.addressLine2 == null) ? "" : customerModel.customerDetail.primaryAddress.addressLine2;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.homeAdd2 = "";
                    }
                    try {
                        ArrayList<AddressModel> secondaryAddressModels = customerModel.customerDetail.secondaryAddress;
                        for (AddressModel secondaryAddressModel : secondaryAddressModels) {
                            if (secondaryAddressModel.getAddressType().equals("L6")) {
                                pd.empAdd1 = (secondaryAddressModel.addressLine1 == null) ? "" : secondaryAddressModel.addressLine1;
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.empAdd1 = "";
                    }
                    try {
                        ArrayList<AddressModel> secondaryAddressModels = customerModel.customerDetail.secondaryAddress;
                        for (AddressModel secondaryAddressModel : secondaryAddressModels) {
                            if (secondaryAddressModel.getAddressType().equals("L6")) {
                                pd.empAdd2 = (secondaryAddressModel.addressLine2 == null) ? "" : secondaryAddressModel.addressLine2;
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.empAdd2 = "";
                    }
                    try {
                        pd.homeZip = (customerModel.customerDetail.primaryAddress.zipCode == null) ? "" : customerModel.customerDetail.primaryAddress.zipCode;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.homeZip = "";
                    }
                    try {
                        ArrayList<AddressModel> secondaryAddressModels = customerModel.customerDetail.secondaryAddress;
                        for (AddressModel secondaryAddressModel : secondaryAddressModels) {
                            if (secondaryAddressModel.getAddressType().equals("L6")) {
                                pd.empZip = (secondaryAddressModel.zipCode == null) ? "" : secondaryAddressModel.zipCode;
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.empZip = "";
                    }
                    try {
                        pd.mailTel1 = (mainCardModel.cardDetail.primaryAddress.phone2.phoneNumber == null) ? "" : mainCardModel.cardDetail.primaryAddress.phone2.phoneNumber;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.mailTel1 = "";
                    }
                    try {
                        pd.homeCity = (customerModel.customerDetail.primaryAddress.cityFreeText == null) ? "" : customerModel.customerDetail.primaryAddress.cityFreeText;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.homeCity = "";
                    }
                    try {
                        ArrayList<AddressModel> secondaryAddressModels = customerModel.customerDetail.secondaryAddress;
                        for (AddressModel secondaryAddressModel : secondaryAddressModels) {
                            if (secondaryAddressModel.getAddressType().equals("L6")) {
                                pd.empCity = (secondaryAddressModel.cityFreeText == null) ? "" : secondaryAddressModel.cityFreeText;
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.empCity = "";
                    }
                    pd.nationality = mainCardModel.cardDetail.cardDemog.getNationality();
                    try {
                        // Rewrites the ID expiry from a dash-separated day, abbreviated English
                        // month and two-digit year into a slash-separated day, numeric month and
                        // four-digit year. On failure the catch leaves idExpiry as it was instead
                        // of setting an empty string.
                        pd.idExpiry = DateUtils.reformatDate(mainCardModel.cardDetail.cardDemog.getIdExpiry(), "dd-MMM-yy", "dd/MM/yyyy", Locale.ENGLISH);
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                    }
                    // Logged once per card, after the conversion attempt, so it shows either the
                    // converted value or the untouched one.
                    AppUtils.logMessage("idExpiry>>>>>>>>>>>>>>>>>" + pd.idExpiry);
                    pd.title = mainCardModel.cardDetail.cardDemog.getTitle();
                    try {
                        ArrayList<AddressModel> secondaryAddressModels = customerModel.customerDetail.secondaryAddress;
                        for (AddressModel secondaryAddressModel : secondaryAddressModels) {
                            if (secondaryAddressModel.getAddressType().equals("L6")) {
                                // empCountry and empCountryCode are both taken from the L6
                                // address's countryCode, so they end up with the same value.
                                pd.empCountry = (secondaryAddressModel.countryCode == null) ? "" : secondaryAddressModel.countryCode;
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.empCountry = "";
                    }
                    try {
                        // The birth date is copied as text with no reformatting, unlike idExpiry.
                        pd.dob = (customerModel.customerDetail.clientDemog.birthDate == null) ? "" : customerModel.customerDetail.clientDemog.birthDate;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.dob = "";
                    }
                    try {
                        pd.nationalityCode = (customerModel.customerDetail.clientDemog.nationalityCode == null) ? "" : customerModel.customerDetail.clientDemog.nationalityCode;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.nationalityCode = "";
                    }
                    try {
                        pd.homeCountryCode = (customerModel.customerDetail.primaryAddress.countryCode == null) ? "" : customerModel.customerDetail.primaryAddress.countryCode;
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.homeCountryCode = "";
                    }
                    try {
                        ArrayList<AddressModel> secondaryAddressModels = customerModel.customerDetail.secondaryAddress;
                        for (AddressModel secondaryAddressModel : secondaryAddressModels) {
                            if (secondaryAddressModel.getAddressType().equals("L6")) {
                                pd.empCountryCode = (secondaryAddressModel.countryCode == null) ? "" : secondaryAddressModel.countryCode;
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        pd.empCountryCode = "";
                    }
                    // Cards that share a serial number overwrite one another, including cards with
                    // no serial, which all get the empty-string key; the last card processed keeps
                    // the entry.
                    personDetailsHashMap.put(cardSerNo, pd);
                }
            }
        }
        // The logged size can be smaller than the number of cards when serial numbers repeat or
        // are missing.
        AppUtils.logMessage("personDetailsHashMap>>>>>>>>>>>>size>>>>>>>>>>"+personDetailsHashMap.size());
        return personDetailsHashMap;
    }
}
