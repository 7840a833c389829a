/*
 * Immutable latitude and longitude copied from a Maps LatLng at construction. The values are boxed
 * from LatLng's primitive doubles, so they are never null when built here.
 */
package com.lanbedex.dm.framework.json;

import com.google.android.gms.maps.model.LatLng;

/**
 * Latitude and longitude of a location.
 */
public class JSONCoordinates {
    private final Double latitude;
    private final Double longitude;

    public JSONCoordinates(LatLng latLng) {
        latitude = latLng.latitude;
        longitude = latLng.longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
