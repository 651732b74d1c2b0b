/*
 * Maps a delinquency status code to a fixed English warning text, returning an empty string for
 * any status it does not recognize.
 */
package com.lorririo.mycards;

public class DelinquencyMessagesKt {
    /**
     * Comparisons are exact and case-sensitive, so "30d", or "120D" without the plus, yields the
     * empty string. A null status throws NullPointerException.
     */
    public static String delinquencyMessage(String delinquentStatus,String language) {
        if(delinquentStatus.equals("30D")) {
            return "You have missed 1 payment. Please pay immediately.";
        } else if(delinquentStatus.equals("60D")) {
            return "You have missed 2 payments. Please pay immediately.";
        } else if(delinquentStatus.equals("90D")) {
            return "You have missed 3 payments. Please pay immediately.";
        } else if(delinquentStatus.equals("120D+")) {
            return "Account Suspended. To avoid cancellation of your account please pay the full amount due immediately.";
        } else if(delinquentStatus.equals("Over limit")) {
            return "Your have exceeds your Credit Limit. You cannot use your card until you reduced your balance to below Credit Limit.";
        } else {
            return "";
        }
    }
}
