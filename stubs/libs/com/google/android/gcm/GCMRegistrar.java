// Stand-in for GCMRegistrar of the old Google Cloud Messaging client jar (gcm.jar; no registry serves
// it): the device is never registered and register() contacts no server.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    /** Not registered: always "". */
    public static String getRegistrationId(Context context) {
        return "";
    }

    /** Does nothing: no registration request is sent. */
    public static void register(Context context, String... senderIds) {
    }
}
