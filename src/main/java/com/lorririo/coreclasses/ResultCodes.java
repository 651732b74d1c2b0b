/*
 * Holds four named string result codes as public constants.
 */
package com.lorririo.coreclasses;

public class ResultCodes {
    public static final String CODE_FIRST = "8F8";
    public static final String CODE_SECOND = "1G2";
    public static final String CODE_THIRD = "0E0";

    public static final String CODE_FOURTH = "7F1";
}
