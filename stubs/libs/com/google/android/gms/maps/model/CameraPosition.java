// Stand-in for the Google Maps Android API (play-services-maps), which needs Google Play services
// that this host (Robolectric) lacks. Only the members the app calls; the list renderer draws no
// camera, so a position keeps nothing.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    private CameraPosition() {
    }

    public static final class Builder {
        public Builder() {
        }

        public Builder target(LatLng location) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition();
        }
    }
}
