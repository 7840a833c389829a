// Stands in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps SDK, not served).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Builds camera moves. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate();
    }
}
