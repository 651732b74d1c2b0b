// Stand-in for the Google Maps Android API (play-services-maps), which needs Google Play services
// that this host (Robolectric) lacks. A camera update is the camera position it moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
