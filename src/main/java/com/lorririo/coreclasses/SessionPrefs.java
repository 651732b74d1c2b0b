/*
 * Reads and writes login session values and device settings in one private SharedPreferences file
 * named by PREFS_NAME. Every method reopens that file into the static prefs field and commits each
 * write synchronously, so the value is on disk when a setter returns. Getters fall back to empty
 * strings or false; only the fallback touch-ID flag defaults to true. The passcode is stored only
 * as CryptoUtils output made with the encoded device id.
 */
package com.lorririo.coreclasses;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SessionPrefs {

    /**
     * The file name and key strings are persisted, so changing one orphans values already saved
     * under the old name.
     */
    public static final String PREFS_NAME = "SHARED_NAME";
    public static final String IS_USING_TOUCH_ID = "IsUsingTouchID";
    public static final String IS_USING_TOUCH_ID_FT = "IsUsingTouchIDft";
    public static final String PASSFINGER_KEY = "passfingerNEW";
    public static final String PAYPAL_EMAIL_KEY = "paypalEmail";
    public static final String IS_SUPPLEMENT_CARD_KEY = "isSupplementCard";
    public static final String ACCESS_TOKEN_KEY = "accessToken";
    public static final String REFRESH_TOKEN_KEY = "refreshToken";
    public static final String USERNAME_KEY = "username";
    public static final String CLIENT_CODE_KEY = "clientCode";

    /**
     * Reassigned at the start of every method, so no method relies on a value left by another.
     */
    static SharedPreferences prefs;


    /**
     * Resets four values in four separate commits: the supplement flag to false, and the email
     * under PAYPAL_EMAIL_KEY, the access token and the refresh token to empty strings. Username,
     * client code, both touch-ID flags and the stored passcode are kept.
     */
    public static void clearSession(Activity activity){
        prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(IS_SUPPLEMENT_CARD_KEY, false).commit();
        prefs.edit().putString(PAYPAL_EMAIL_KEY,"").commit();
        SessionPrefs.setAccessToken(activity, "");
        SessionPrefs.setRefreshToken(activity, "");
    }

    /**
     * Returns "" when nothing is stored, the same value clearSession writes, so a cleared token
     * looks like one never set.
     */
    public static String getAccessToken(Context context){
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(ACCESS_TOKEN_KEY, "");
    }
    public static String getClientCode(Context context){
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(CLIENT_CODE_KEY, "");
    }

    public static boolean isSupplementCard(Activity context){
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(IS_SUPPLEMENT_CARD_KEY, false);
    }

    /**
     * Defaults to true when never written, unlike isUsingTouchId, which defaults to false.
     */
    public static boolean isUsingTouchIdFallback(Activity activity) {
        prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(IS_USING_TOUCH_ID_FT, true);
    }

    public static boolean isUsingTouchId(Activity activity){
        prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean value = prefs.getBoolean(IS_USING_TOUCH_ID, false);
        return value;
    }

    /**
     * An empty stored value returns "" without touching CryptoUtils. Otherwise the stored string
     * is passed with DeviceUtils.getEncodedDeviceId to CryptoUtils.decryptBase64. Any exception
     * also yields "", so callers see failure and absence alike.
     */
    public static String getDecryptedPasscode(Activity activity){
        prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String pass = prefs.getString(PASSFINGER_KEY, "");
        if(pass.equals("")){
            return "";
        }else{
            try{
                String deviceId = DeviceUtils.getEncodedDeviceId(activity);
                String decrypted = CryptoUtils.decryptBase64(deviceId, prefs.getString(SessionPrefs.PASSFINGER_KEY, ""));
                return decrypted;
            }catch(Exception e){
                return "";
            }
        }
    }
    public static String getPaypalEmail(Activity activity){
        prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PAYPAL_EMAIL_KEY,"");
    }
    public static String getRefreshToken(Context context){
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(REFRESH_TOKEN_KEY, "");
    }
    public static String getUsername(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(USERNAME_KEY, "");
    }



    public static void setAccessToken(Context context, String accessToken){
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(ACCESS_TOKEN_KEY, accessToken).commit();

    }

    public static void setClientCode(Context context, String clientCode){
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(CLIENT_CODE_KEY, clientCode).commit();

    }

    public static void setSupplementCard(Activity context, boolean value){
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(IS_SUPPLEMENT_CARD_KEY, value).commit();
    }
    public static void setUsingTouchIdFallback(Activity context, boolean value){
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(IS_USING_TOUCH_ID_FT, value).commit();
    }

    public static void setUsingTouchId(Activity context, boolean value){
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(IS_USING_TOUCH_ID, value).commit();
    }

    /**
     * If reading the device id or encrypting throws, the trace is printed and "" is stored, which
     * getDecryptedPasscode reports as no passcode. The write sits after the try, so even a failed
     * encryption overwrites an earlier passcode.
     */
    public static void setEncryptedPasscode(Activity activity, String passcode){
        String encrypted = "";
        try {
            String deviceId = DeviceUtils.getEncodedDeviceId(activity);
            encrypted = CryptoUtils.encryptDesToBase64(deviceId, passcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(PASSFINGER_KEY, encrypted).commit();
    }
    public static void setPaypalEmail(Activity activity, String email){
        prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(PAYPAL_EMAIL_KEY, email).commit();
    }
    public static void setRefreshToken(Context context, String refreshToken){
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(REFRESH_TOKEN_KEY, refreshToken).commit();
    }

    public static void setUsername(Context context, String username) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(USERNAME_KEY, username).commit();
    }

}
