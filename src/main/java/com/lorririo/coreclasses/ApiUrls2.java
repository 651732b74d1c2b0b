/*
 * Builds each endpoint URL by appending a fixed relative path to the shared base at call time, so
 * a base changed later is picked up by the next call.
 */
package com.lorririo.coreclasses;

/** The REST (JSON) endpoints; their base is ApiUrls.ALT_BASE_URL, set by RootActivity from res/values. */
public final class ApiUrls2 {

  /**
   * Paths carry no leading slash, so the base must end with one; the base is read with no null
   * check, so an unset base yields URLs that start with "null".
   */
  public static String getLoginUrl() { return ApiUrls.ALT_BASE_URL + "auth/login"; }
  public static String getLogoutUrl() { return ApiUrls.ALT_BASE_URL + "auth/logout"; }
  public static String getTokenRefreshUrl() { return ApiUrls.ALT_BASE_URL + "auth/refreshToken"; }
  public static String getPasswordChangeUrl() { return ApiUrls.ALT_BASE_URL + "auth/changePassword"; }
  /**
   * All enrolment paths share the enrolment/ prefix, but getter names don't always match the last
   * segment, e.g. getEnrolmentUserUrl ends in enrolUser and getRequestCaptchaUrl in captcha.
   */
  public static String getEnrolmentTokenUrl() { return ApiUrls.ALT_BASE_URL + "enrolment/token"; }
  public static String getRequestCaptchaUrl() { return ApiUrls.ALT_BASE_URL + "enrolment/captcha"; }
  public static String getVerifyCaptchaOtpUrl() { return ApiUrls.ALT_BASE_URL + "enrolment/verifyCaptchaOtp"; }
  public static String getEnrolmentDetailsUrl() { return ApiUrls.ALT_BASE_URL + "enrolment/details"; }
  public static String getEnrolmentUserUrl() { return ApiUrls.ALT_BASE_URL + "enrolment/enrolUser"; }
  public static String getEntitiesUrl() { return ApiUrls.ALT_BASE_URL + "customer/entities"; }
  public static String getQuickViewDetailsUrl() { return ApiUrls.ALT_BASE_URL + "quickView/details"; }
  public static String getQuickViewSettingsUrl() { return ApiUrls.ALT_BASE_URL + "quickView/settings"; }
  /**
   * Differs from getQuickViewSettingsUrl only in its last segment, setSettings instead of
   * settings.
   */
  public static String getSetQuickViewSettingsUrl() { return ApiUrls.ALT_BASE_URL + "quickView/setSettings"; }
  public static String getListOffersUrl() { return ApiUrls.ALT_BASE_URL + "offers/listOffers"; }
  public static String getOfferDetailsUrl() { return ApiUrls.ALT_BASE_URL + "offers/offerDetails"; }
  public static String getSaveToCardUrl() { return ApiUrls.ALT_BASE_URL + "offers/saveToCard"; }
  public static String getSavedOffersUrl() { return ApiUrls.ALT_BASE_URL + "offers/savedOffers"; }
  public static String getStatementHistoryUrl() { return ApiUrls.ALT_BASE_URL + "statements/statementHistory"; }
  public static String getTransactionSearchUrl() { return ApiUrls.ALT_BASE_URL + "transactions/transactionSearch"; }
  public static String getTransactionsUrl() { return ApiUrls.ALT_BASE_URL + "transactions/getTransactions"; }
  public static String getSearchAuthorizationUrl() { return ApiUrls.ALT_BASE_URL + "transactions/searchAuthorization"; }
  public static String getCardStatusUpdateUrl() { return ApiUrls.ALT_BASE_URL + "cards/updateStatus"; }
  /**
   * The only path under fursan/; the segment is used as it stands.
   */
  public static String getAddUpgradeRequestUrl() { return ApiUrls.ALT_BASE_URL + "fursan/addUpgradeRequest"; }
}
