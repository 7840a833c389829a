// Stands in for com.google.android.gms.maps.UiSettings (Google Maps SDK, not served).
package com.google.android.gms.maps;

/** The map's control settings; the map is never drawn, so they change nothing. */
public class UiSettings {
    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
