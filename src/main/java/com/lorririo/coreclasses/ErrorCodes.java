/*
 * String result codes the app can compare responses against. They include a success code, a
 * client-side error marker, an empty code, a 401 unauthorized code, and a set of five-digit
 * numeric codes.
 */
package com.lorririo.coreclasses;

public class ErrorCodes {

  public static final String SUCCESS_CODE = "00000";

  public static final String CLIENT_ERROR = "clientError";
  public static final String EMPTY_CODE = "";
  public static final String ERROR_81037 = "81037";
  public static final String ERROR_81036 = "81036";
  public static final String ERROR_81032 = "81032";
  public static final String ERROR_81045 = "81045";
  public static final String ERROR_81034 = "81034";
  public static final String ERROR_81039 = "81039";
  public static final String ERROR_81035 = "81035";
  public static final String ERROR_82030 = "82030";
  public static final String ERROR_82031 = "82031";
  public static final String ERROR_81040 = "81040";
  public static final String UNAUTHORIZED_CODE = "401";
  public static final String ERROR_81038 = "81038";
  public static final String ERROR_70110 = "70110";

}
