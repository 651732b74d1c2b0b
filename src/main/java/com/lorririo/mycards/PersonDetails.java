package com.lorririo.mycards;

import java.io.Serializable;

/**
 * A card holder's personal and contact details (mail, home and employer addresses), built from the entity reply.
 */
public class PersonDetails implements Serializable {

	public String title = "";
	public String firstName = "";
	public String midName = "";
	public String lastName = "";
	public String idNumber = "";
	public String idExpiry = "";
	public String dob = "";
	public String nationality = "";
	public String nationalityCode = "";
	public String mailEmail = "";
	public String mailMobile = "";
	public String mailAdd1 = "";
	public String mailAdd2 = "";
	public String mailCity = "";
	public String mailZip = "";
	public String mailCountry = "";
	public String mailCountryCode = "";
	public String mailTel1 = "";
	public String homeEmail = "";
	public String homeMobile = "";
	public String homeAdd1 = "";
	public String homeAdd2 = "";
	public String homeCity = "";
	public String homeZip = "";
	public String homeCountry = "";
	public String homeCountryCode = "";
	public String homeTel1 = "";
	public String homeTel2 = "";
	public String empEmail = "";
	public String empMobile = "";
	public String empAdd1 = "";
	public String empAdd2 = "";
	public String empCity = "";
	public String empZip = "";
	public String empCountry = "";
	public String empCountryCode = "";
	public String empTel1 = "";
	public String empTel2 = "";
	/** Supplementary card e-mail and mobile as edited on screen, sent as SuppEmail1 / SuppMobile1. */
	public String newEmail = "";
	public String newMobile = "";

	/** Returns mail, home or emp, whichever goes with email (mailEmail, homeEmail, empEmail in that order); "" if none. */
	public String byEmail(String email, String mail, String home, String emp) {
		return email.equals(mailEmail) ? mail : email.equals(homeEmail) ? home : email.equals(empEmail) ? emp : "";
	}
}
