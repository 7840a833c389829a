// Stands in for com.google.android.gms.maps.UiSettings (Google Maps SDK, not served).
package com.google.android.gms.maps;

/** The map's control settings. */
public class UiSettings {
    private boolean mapToolbarEnabled = true;
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
