// Stands in for com.google.android.gms.maps.GoogleMap (Google Maps SDK, not served).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

/** A map that is never drawn: its type, markers and camera moves change nothing. */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();

    GoogleMap() {
    }

    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addMarker(MarkerOptions options) {
    }

    public void moveCamera(CameraUpdate update) {
    }
}
