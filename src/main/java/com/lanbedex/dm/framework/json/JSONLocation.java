/*
 * Mutable holder for an address and optional coordinates, filled through setters and then turned
 * into a DMLocation by toDMLocation.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.models.DMLocation;

/**
 * An address with its coordinates (when known), as read from a dynamic screen's address field.
 */
public class JSONLocation {
    private JSONCoordinates coordinates;
    private String address;

    public JSONCoordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(JSONCoordinates coordinates) {
        this.coordinates = coordinates;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Missing coordinates give a DMLocation with null latitude and longitude, and MapClickListener
     * then searches by address. For example, an address of "Main St 1" alone gives (null, null,
     * "Main St 1").
     */
    public DMLocation toDMLocation() {
        return coordinates == null ? new DMLocation(null, null, address)
                : new DMLocation(coordinates.getLatitude(), coordinates.getLongitude(), address);
    }
}
