/*
 * Derives a device identifier, hashes it with SHA-1 via CryptoUtils, and builds an encrypted
 * device signature through SecureRequestFactory. getHashedDeviceId feeds the encoded-id and
 * signature helpers. It needs READ_PHONE_STATE; when that is not granted, it only starts the
 * permission request and returns an empty string. The hash is therefore available only on a call
 * made after the user grants the permission.
 */
package com.lorririo.coreclasses;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class DeviceUtils {

  private static final String PACKAGE_PREFIX = "com.lorririo";

  /**
   * The activity receives this value in onRequestPermissionsResult to recognise this request.
   */
  private static final int PERMISSION_REQUEST_CODE = 123;

  @SuppressLint("MissingPermission")
  public static String getDeviceId(Context context) {
    if (Build.VERSION.SDK_INT < 29) {
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      if (telephonyManager.getDeviceId() != null) {
        return telephonyManager.getDeviceId();
      }
    }
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public static String getHashedDeviceId(Activity activity) {
    String deviceId = "";
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
      requestPhoneStatePermission(activity);
    }
    else {
      deviceId = getDeviceId(activity);
      if (deviceId == null) {
        deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
      }
      try {
        return CryptoUtils.sha1Hex(deviceId);
      }
      catch (Exception e) {
        AppUtils.ignoreException(e);
      }

    }
    return "";
  }

  /**
   * Passes the hash and positions 0 to 7 to AppUtils.pickChars; without the permission the hash is
   * "".
   */
  public static String getEncodedDeviceId(Activity activity) {
    int[] indexes = {0, 1, 2, 3, 4, 5, 6, 7};
    return AppUtils.pickChars(getHashedDeviceId(activity), indexes);
  }

  /**
   * Signs the hashed id, the current UTC timestamp and the stored username, with a null client
   * key.
   */
  public static String buildDeviceSignature(Activity activity) {
    String timeStamp = DateUtils.getCurrentUtcTimestamp();
    String signedDeviceRequest = SecureRequestFactory.encryptIdentityRequest(activity, null, getHashedDeviceId(activity), timeStamp, SessionPrefs.getUsername(activity));
    return signedDeviceRequest;
  }

  public static String getStoredSessionKey(Activity activity) {
    return SessionPrefs.getAccessToken(activity);
  }

  public static void requestPhoneStatePermission(Activity activity) {
    ActivityCompat.requestPermissions(activity,
        new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
  }
}
