// Stand-in for the Google Maps Android API (play-services-maps), which needs Google Play services
// that this host (Robolectric) lacks.
// This map keeps its markers (getMarkers(), a stand-in accessor) and draws each as one row with its
// title in the list view of its MapFragment; a click on a row fires the info-window click listener
// with that row's marker. The camera is only kept (getCameraPosition()); nothing is drawn for it.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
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
    private CameraPosition cameraPosition;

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

    /** Stand-in accessor: the markers added so far, in the order added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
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
