package com.lorririo.coreclasses;

import android.app.Activity;

import java.nio.charset.StandardCharsets;

/**
 * Makes the signed values that go with every request: the channel key (requestInfo.channelKey) and
 * the identity key (requestInfo.identityKey, the SOAP SystemID). Both are 3DES (CryptoUtils) of the
 * request's identity under a key, as base64.
 */
public final class SecureRequestFactory {

    private static final String JWT_HEADER = "{\"alg\":\"HS256\",\"typ\":\"JWT\"}";

    /** The device's key: the first characters of its hashed id. */
    public static String getClientKey(Activity activity) {
        return DeviceUtils.getEncodedDeviceId(activity);
    }

    /** A JWT header, base64url. */
    public static String getJwtHeader(Activity activity) {
        return Base64Codec.encodeToString(JWT_HEADER.getBytes(StandardCharsets.UTF_8), false)
                .replace('+', '-').replace('/', '_').replace("=", "");
    }

    /** The header of a signed-in session: the JWT header bound to the session's access token. */
    public static String getSessionHeader(Activity activity) {
        return getJwtHeader(activity) + "." + SessionPrefs.getAccessToken(activity);
    }

    /** The channel key: the app's channel and the time, signed with the given key. */
    public static String encryptChannelRequest(Activity activity, String key) {
        return sign("APPS|" + DateUtils.getCurrentUtcTimestamp(), key == null ? getClientKey(activity) : key);
    }

    /** The identity key: device, time and user (if any), signed with the given key or else the device's. */
    public static String encryptIdentityRequest(Activity activity, String key, String hashedDeviceId,
                                                String utcTimestamp, String username) {
        String identity = hashedDeviceId + "|" + utcTimestamp + (username == null ? "" : "|" + username);
        return sign(identity, key == null ? getClientKey(activity) : key);
    }

    private static String sign(String text, String key) {
        // CryptoUtils.encryptDesToBase64 takes the key first and the text second.
        return CryptoUtils.encryptDesToBase64(key, text);
    }
}
