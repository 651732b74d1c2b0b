/*
 * Builds service endpoint URLs by appending a fixed path to one of three static base URLs. The
 * bases start empty and are public and mutable, so they must be assigned before any getter is
 * used. Each getter concatenates at call time, so a later change to a base shows up on the next
 * call.
 */
package com.lorririo.coreclasses;

public final class ApiUrls {

  /**
   * No slash is inserted, so a base must end with its own path separator. This base serves the
   * read-mail and PayPal integration endpoints.
   */
  public static String SECONDARY_BASE_URL = "";
  /**
   * Prefix for the spend-stimulation and transactions paths, the only two that have no .asmx
   * suffix.
   */
  public static String ALT_BASE_URL = "";
  /**
   * Prefix for most of the .asmx service endpoints below.
   */
  public static String BASE_URL = "";
  public static final String getReadMailUrl() {
    return SECONDARY_BASE_URL + "AppFE_MB_ReadMail.asmx";
  }
  public static final String getSpendStimulationUrl() {
    return ALT_BASE_URL + "SpendStimulation/spendStimulationApi/getSpendStimulation";
  }
  public static final String getTransactionsUrl() {
    return ALT_BASE_URL + "Trnsactions/transactionsApi/getTransactions";
  }

  public static final String getAuthCodeUrl() {
    return BASE_URL + "AppFEAuthCode.asmx";
  }
  public static final String getMailFileUrl() {
    return BASE_URL + "AppFEWSMailFile.asmx";
  }

  public static final String getStarApiUrl() {
    return BASE_URL + "AppFEStarAPI.asmx";
  }
  public static final String getActDeActCardUrl() {
    return BASE_URL + "AppFEWSActDeActCard.asmx";
  }

  public static final String getAltitudeUrl() {
    return BASE_URL + "AppFEWSAltitude.asmx";
  }
  public static final String getGeoLocationOffersUrl() {
    return BASE_URL + "AppFEWSGeoLocationOffers.asmx";
  }

  public static final String getNotificationsUrl() {
    return BASE_URL + "AppFEWSNotifications.asmx";
  }

  public static final String getPayPalIntegrationUrl() {
    return SECONDARY_BASE_URL + "AppFEWSPayPalIntegration.asmx";
  }

  public static final String getTripPlanUrl() {
    return BASE_URL + "AppFEWSTripPlan.asmx";
  }

  public static final String getUpdateUrl() {
    return BASE_URL + "AppFEWSUpdate.asmx";
  }

  public static final String getUploadFileUrl() {
    return BASE_URL + "AppFEWSUploadFile.asmx";
  }

  public static final String getViewCashPinUrl() {
    return BASE_URL + "AppFEWSViewCashPin.asmx";
  }


}
