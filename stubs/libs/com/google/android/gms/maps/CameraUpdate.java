// Stand-in for the Google Maps Android API (play-services-maps), which needs Google Play services
// that this host (Robolectric) lacks. The list renderer draws no camera, so an update keeps nothing.
package com.google.android.gms.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
