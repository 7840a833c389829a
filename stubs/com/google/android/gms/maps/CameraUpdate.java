// Stands in for com.google.android.gms.maps.CameraUpdate (Google Maps SDK, not served).
package com.google.android.gms.maps;

/** A camera move; no map is drawn here, so it carries nothing. */
public final class CameraUpdate {
    CameraUpdate() {
    }
}
