// Stands in for com.google.android.gms.maps.model.MarkerOptions (Google Maps SDK, not served).
package com.google.android.gms.maps.model;

/** Where a marker goes on the map. */
public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
