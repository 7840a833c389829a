package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;

import java.io.IOException;
import java.util.List;

/**
 * Checks locations before they are shown on a map: drops impossible coordinates and looks up
 * missing ones from the address with the platform geocoder, where the device has one and it answers.
 */
public class LocationUtil {

    private static LocationUtil instance;

    private final Context context;

    private LocationUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtil(context);
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public void verifyLocation(JSONLocation location) {
        JSONCoordinates coordinates = location.getCoordinates();
        if (coordinates != null && !(inRange(coordinates.getLatitude(), 90) && inRange(coordinates.getLongitude(), 180))) {
            location.setCoordinates(null);
            coordinates = null;
        }
        if (coordinates == null && StringUtil.isNotNullOrEmpty(location.getAddress()) && Geocoder.isPresent()) {
            List<Address> found;
            try {
                found = new Geocoder(context).getFromLocationName(location.getAddress(), 1);
            } catch (IOException e) {
                // no look-up (no network or service): the location stays without coordinates
                return;
            }
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                location.setCoordinates(new JSONCoordinates(new LatLng(address.getLatitude(), address.getLongitude())));
            }
        }
    }

    private static boolean inRange(Double value, double limit) {
        return value != null && Math.abs(value) <= limit;
    }
}
