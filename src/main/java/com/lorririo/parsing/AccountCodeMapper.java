/*
 * Translates a six-character account key into a short code. Each lookup rebuilds the whole table
 * in the static field and reads from that fresh copy, so no setup call is needed before the first
 * lookup.
 */
package com.lorririo.parsing;

import java.util.HashMap;

public class AccountCodeMapper {

	private static HashMap<String, String> codeMap;
	
	/**
	 * Yields the mapped code, such as "SSBACC" giving "RB". Any key not in the table, a null key
	 * included, gives null, since HashMap.get returns null for absent keys.
	 */
	static public String lookup(String akey){
		
		return buildMap().get(akey);
	}
	
	private static HashMap<String, String> buildMap() {
		
		codeMap = new HashMap<String, String>();
		codeMap.put("SSBACC", "RB");
		codeMap.put("SRGACC", "RG");
		codeMap.put("SCGACC", "CG");
		codeMap.put("SSPACC", "SP");
		codeMap.put("UPCACR", "UP");
		codeMap.put("SSGACC", "SG");
		codeMap.put("UUGACC", "UG");
		codeMap.put("SSRACC", "SR");
		codeMap.put("UURACC", "UR");
		codeMap.put("UUSACC", "US");
		codeMap.put("SBSACC", "BS");
		codeMap.put("UUCACC", "UC");
		codeMap.put("SBCACC", "BC");
		codeMap.put("SPSACC", "PS");
		codeMap.put("UPRACR", "PU");
		codeMap.put("UCEACC", "CE");
		codeMap.put("SMSACC", "MS");
		codeMap.put("UMUACC", "MU");
		codeMap.put("STSACC", "TS");
		codeMap.put("UTUACC", "TU");
		codeMap.put("UA2ACC", "A2");
		codeMap.put("UA1ACC", "A1");
		codeMap.put("SP2ACC", "P2");
		codeMap.put("UP1ACC", "P1");
		codeMap.put("SA4ACC", "A4");
		codeMap.put("UA3ACC", "A3");
		codeMap.put("SBEACC", "BE");
		codeMap.put("SSSACC", "SS");
		codeMap.put("SM1ACC", "M1");
		codeMap.put("SM2ACC", "M2");
		codeMap.put("SGSACC", "GS");
		codeMap.put("USVACC", "SV");
		codeMap.put("SVPACC", "VP");
		codeMap.put("SMGACC", "MG");
		codeMap.put("SBBACC", "BB");
		codeMap.put("SIBACC", "IB");
		codeMap.put("PCUACC", "PC");
		codeMap.put("SVSACC", "VS");
		codeMap.put("SAPACC", "AP");
		codeMap.put("UGHACC", "RH");
		codeMap.put("UC1ACC", "C1");
		codeMap.put("UC2ACC", "C2");
		codeMap.put("MARACC", "NMC");
		// This key, "SSAPAN" and the empty string all give "SABB", so several keys share one code
		// and the table cannot be inverted.
		codeMap.put("SSAACC", "SABB");
		codeMap.put("SSAPAN", "SABB");
		codeMap.put("", "SABB");
		return codeMap;
	}
	
}
