// Stand-in for the Google Maps Android API (play-services-maps), which needs Google Play services
// that this host (Robolectric) lacks.
// This map draws each marker as one row with its title in the list view of its MapFragment; a click
// on a row fires the info-window click listener with that row's marker. Nothing is drawn for the
// camera.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private LinearLayout rows;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    GoogleMap() {
    }

    /** Called by MapFragment when its list view exists: draws the markers kept so far into it. */
    void attachRows(LinearLayout rows) {
        this.rows = rows;
        rows.removeAllViews();
        for (Marker marker : markers)
            addRow(marker);
    }

    private void addRow(final Marker marker) {
        TextView row = new TextView(rows.getContext());
        row.setText(marker.getTitle());
        int pad = (int) (8 * rows.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null)
                    onInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        if (rows != null)
            addRow(marker);
        return marker;
    }

    /** The list renderer has no camera: nothing changes. */
    public void moveCamera(CameraUpdate update) {
    }

    /** The list renderer has no camera: nothing changes. */
    public void animateCamera(CameraUpdate update) {
    }

    /** The list renderer has a single look: nothing changes. */
    public void setMapType(int type) {
    }

    /** The list renderer shows no location dot: nothing changes. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }
}
