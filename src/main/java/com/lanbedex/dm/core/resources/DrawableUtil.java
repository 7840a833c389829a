/*
 * Resolves a drawable resource ID from its name in the app's own package, falling back to a given
 * default.
 */
package com.lanbedex.dm.core.resources;

import android.content.Context;

/**
 * Looks up drawables by name.
 */
public class DrawableUtil {

    public static int getDrawableResourceID(Context context, String drawableName, int defaultResID) {
        int resourceID = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name; the default is used in that
        // case.
        return resourceID == 0 ? defaultResID : resourceID;
    }
}
