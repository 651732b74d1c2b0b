/*
 * Holds the user-facing error texts as string constants and turns an error code received from the
 * host into a NameValuePair of two of them. Most messages come as an X and an X_FALLBACK constant,
 * where X is assigned from X_FALLBACK, so both hold the same text. A few messages instead have an
 * _AR companion. messageForCode, the class's only method, picks the pair by exact string match on
 * the code and returns the generic error pair for any code it does not list.
 */
package com.lorririo.coreclasses;

/**
 * Everything here is static, so callers use the class without creating an instance.
 */
public class ErrorMessages {
    // Session timed out
    public final static String SESSION_TIMEOUT_MESSAGE = "Your session has timed out. Please try again.";
    /**
     * Second element of the pair that messageForCode returns for code "401".
     */
    public final static String SESSION_TIMEOUT_MESSAGE_AR = "\u0627\u0646\u062a\u0647\u062a \u0645\u0647\u0644\u0629 \u0627\u0644\u0639\u0645\u0644\u064a\u0629. \u064a\u0631\u062c\u0649 \u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627\u064b.";

    // User not valid error
    public final static String USER_NOT_VALID_FALLBACK = "User not valid";
    /**
     * Because this is assigned from its fallback, the pair built for "81038" carries "User not
     * valid" in both slots. The same holds for each later constant assigned from its _FALLBACK
     * twin.
     */
    public final static String USER_NOT_VALID = USER_NOT_VALID_FALLBACK;

    //No data found error
    public final static String NO_DATA_FOUND_FALLBACK = "No data found";
    public final static String NO_DATA_FOUND = NO_DATA_FOUND_FALLBACK;

    //Generic Error
    public final static String GENERIC_ERROR_FALLBACK = "Something went wrong. Please try again.";
    public final static String GENERIC_ERROR = GENERIC_ERROR_FALLBACK;
    /**
     * messageForCode uses this literal for code "81040", but uses GENERIC_ERROR_AR on the next
     * line for unlisted codes. The two literals differ, so the second text of the generic message
     * depends on which of those cases the code hit.
     */
    public final static String GENERIC_ERROR_AR_FALLBACK = "\u062d\u062f\u062b\u062a \u0645\u0634\u0643\u0644\u0629. \u064a\u0631\u062c\u0649 \u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627\u064b.";
    public final static String GENERIC_ERROR_AR = "\u062d\u062f\u062b\u062a \u0645\u0634\u0643\u0644\u0629 \u0645\u0627. \u064a\u0631\u062c\u0649 \u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627\u064b.";

    // HPS Validation error
    public final static String HPS_VALIDATION_ERROR_FALLBACK = "User validation error while validating a user in the HPS services.";
    public final static String HPS_VALIDATION_ERROR = HPS_VALIDATION_ERROR_FALLBACK;
    public final static String HPS_NO_MATCH_MESSAGE = "We are not able to find a matching detail to the information you provided. Please try again or call our Toll-free 8000000000";
    /**
     * Built from two concatenated literals with "\n" at the end of the first, so the text shows on
     * two lines. messageForCode pairs it with HPS_NO_MATCH_MESSAGE for code "81032".
     */
    public final static String HPS_NO_MATCH_MESSAGE_AR = "\u0644\u0645 \u0646\u0633\u062a\u0637\u0639 \u0627\u0644\u0648\u0635\u0648\u0644 \u0625\u0644\u0649 \u0645\u0639\u0644\u0648\u0645\u0627\u062a \u0645\u0637\u0627\u0628\u0642\u0629 \u0644\u0644\u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u0645\u062f\u062e\u0644\u0629. \n" +
            "\u0646\u0631\u062c\u0648 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649 \u0623\u0648 \u0627\u0644\u0625\u062a\u0635\u0627\u0644 \u0639\u0644\u0649 \u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0645\u062c\u0627\u0646\u064a 8000000001";

    // Multiple Captcha requests unsuccessful
    public final static String CAPTCHA_LIMIT_REACHED_FALLBACK = "Reached maximum number of Captcha requests";
    public final static String CAPTCHA_LIMIT_REACHED = CAPTCHA_LIMIT_REACHED_FALLBACK;

    // Captcha validation error
    public final static String CAPTCHA_ERROR_FALLBACK = "Captcha error";
    public final static String CAPTCHA_ERROR = CAPTCHA_ERROR_FALLBACK;

    // Enrolment status error
    public final static String ENROLMENT_STATUS_ERROR_FALLBACK = "Error in validating a user Enrolment status";
    public final static String ENROLMENT_STATUS_ERROR = ENROLMENT_STATUS_ERROR_FALLBACK;

    // Entity access error
    public final static String ENTITY_ACCESS_ERROR_FALLBACK = "Error in while validating the entity access.";
    public final static String ENTITY_ACCESS_ERROR = ENTITY_ACCESS_ERROR_FALLBACK;

    // Captcha mismatch error
    public final static String CAPTCHA_MISMATCH_FALLBACK = "Captcha value don't match";
    public final static String CAPTCHA_MISMATCH = CAPTCHA_MISMATCH_FALLBACK;

    // Invalid activation code error
    public final static String INVALID_ACTIVATION_CODE = "You have entered an invalid Activation Code. Please try again.";
    public final static String INVALID_ACTIVATION_CODE_AR = "\u0631\u0645\u0632 \u0627\u0644\u062a\u0641\u0639\u064a\u0644 \u0627\u0644\u0630\u064a \u062a\u0645 \u0625\u062f\u062e\u0627\u0644\u0647 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d.";

    // OTP request limit reached
    public final static String OTP_LIMIT_EXCEEDED_FALLBACK = "You have exceeded the limit for the otp request. Please wait 24 hours.";
    public final static String OTP_LIMIT_EXCEEDED = OTP_LIMIT_EXCEEDED_FALLBACK;

    // User already registered in the identity provider
    public final static String USER_ALREADY_REGISTERED_FALLBACK = "User already registered in the identity provider.";
    public final static String USER_ALREADY_REGISTERED = USER_ALREADY_REGISTERED_FALLBACK;

    // Error occurred in while creating the user in the Identity provider.
    public final static String IDENTITY_CREATE_ERROR_FALLBACK = "Error occurred in while creating the user in the Identity provider.";
    public final static String IDENTITY_CREATE_ERROR = IDENTITY_CREATE_ERROR_FALLBACK;

    //gets the appropriate error message by the error code received from host.
    public static NameValuePair messageForCode(String errorCode) {
        // A switch on a String throws NullPointerException for a null code, so callers must pass a
        // non-null value. Matching is exact, so "81038 " with a trailing space or "081038" falls
        // to default. Each call builds a new pair: the primary constant goes first and its
        // fallback or _AR twin second. For example, "81034" gives (INVALID_ACTIVATION_CODE,
        // INVALID_ACTIVATION_CODE_AR).
        switch (errorCode) {
            case "81038":
                return new NameValuePair(USER_NOT_VALID, USER_NOT_VALID_FALLBACK);
            case "70110":
                return new NameValuePair(NO_DATA_FOUND, NO_DATA_FOUND_FALLBACK);
            case "81037":
                return new NameValuePair(CAPTCHA_LIMIT_REACHED, CAPTCHA_LIMIT_REACHED_FALLBACK);
            case "81036":
                return new NameValuePair(CAPTCHA_ERROR, CAPTCHA_ERROR_FALLBACK);
            case "81032":
                return new NameValuePair(HPS_NO_MATCH_MESSAGE, HPS_NO_MATCH_MESSAGE_AR);
            case "81039":
                return new NameValuePair(ENROLMENT_STATUS_ERROR, ENROLMENT_STATUS_ERROR_FALLBACK);
            case "81035":
                return new NameValuePair(ENTITY_ACCESS_ERROR, ENTITY_ACCESS_ERROR_FALLBACK);
            case "81045":
                return new NameValuePair(CAPTCHA_MISMATCH, CAPTCHA_MISMATCH_FALLBACK);
            case "81034":
                return new NameValuePair(INVALID_ACTIVATION_CODE, INVALID_ACTIVATION_CODE_AR);
            case "82031":
                return new NameValuePair(IDENTITY_CREATE_ERROR, IDENTITY_CREATE_ERROR_FALLBACK);
            case "82030":
                return new NameValuePair(USER_ALREADY_REGISTERED, USER_ALREADY_REGISTERED_FALLBACK);
            case "81040":
                return new NameValuePair(GENERIC_ERROR, GENERIC_ERROR_AR_FALLBACK);
            // The only three-digit code in the switch; it selects the session-timeout pair.
            case "401":
                return new NameValuePair(SESSION_TIMEOUT_MESSAGE, SESSION_TIMEOUT_MESSAGE_AR);
            // Any code not listed above ends here, so every call returns a non-null pair.
            default:
                return new NameValuePair(GENERIC_ERROR, GENERIC_ERROR_AR);
        }
    }

}
