/*
 * Holds server response codes as string constants and sorts other codes into four pairs. Each pair
 * is tested by exact, case-sensitive string equality.
 */
package com.lorririo.coreclasses;

public class ResponseCodes
{
    public static final String CODE_S4 = "S4";
    public static final String CODE_S2 = "S2";
    public static final String CODE_C10 = "C10";
    public static final String CODE_C12 = "C12";
    public static final String CODE_1G2 = "1G2";
    public static final String CODE_C16 = "C16";
    public static final String CODE_C15 = "C15";
    /**
     * Same value as CODE_1G2.
     */
    public static final String CODE_1G2_ = "1G2";
    public static final String CODE_C14 = "C14";
	public static final String CODE_S33 = "S33";
	public static final String CODE_S5 = "S5";
	/* FIRST GROUP codes */
	public static boolean isFirstGroupCode(String reason) {
		// Each group test calls equals on the argument, so a null reason throws
		// NullPointerException.
		return (reason.equals("C8")||reason.equals("RR1"));
	}
	/* SECOND GROUP codes */
	public static boolean isSecondGroupCode(String reason) {
		return (reason.equals("C11")||reason.equals("RR4"));
	}
	/* THIRD GROUP codes */
	public static boolean isThirdGroupCode(String reason) {
		return (reason.equals("RLO")||reason.equals("C7")); }
	/* FOURTH GROUP codes */
	public static boolean isFourthGroupCode(String reason) {
		return (reason.equals("C13")||reason.equals("RR5")); }
}
