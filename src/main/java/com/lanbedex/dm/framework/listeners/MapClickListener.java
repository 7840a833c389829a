/*
 * Click handler that starts an ACTION_VIEW intent with a geo URI for a DMLocation. It uses the
 * context given at construction, not the clicked view's.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanbedex.dm.framework.models.DMLocation;

/**
 * Opens a maps app on the location: its coordinates when known, else its address.
 */
public class MapClickListener implements View.OnClickListener {
    private final Context context;
    private final DMLocation location;

    public MapClickListener(Context context, DMLocation location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        // Coordinates are used only when both are non-null, so 51.5 and -0.12 give q=51.5,-0.12.
        // Otherwise the address is URI-encoded, and "Main St 1" becomes Main%20St%201.
        String query = location.getLatitude() != null && location.getLongitude() != null
                ? location.getLatitude() + "," + location.getLongitude()
                : Uri.encode(location.getAddress());
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + query)));
    }
}
