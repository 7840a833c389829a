// Stands in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps SDK, not served).
package com.google.android.gms.maps;

/** Called back with the map once it is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
