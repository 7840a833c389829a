/*
 * Immutable place value. Latitude and longitude are boxed Doubles so null can mean unknown, and
 * MapClickListener falls back to the address when either one is null.
 */
package com.lanbedex.dm.framework.models;

/**
 * A place: its coordinates, when known, and its address text.
 */
public class DMLocation {

    private final Double latitude;
    private final Double longitude;
    private final String address;

    public DMLocation(Double latitude, Double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
