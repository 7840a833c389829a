/*
 * Shows a one-off informational dialog about rating the app. It records in the citizen shared
 * preferences that the dialog was shown, so every later call returns without showing anything.
 */
package com.lanbedex.citizenframeworklib.ratings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;

/** Asks the user, once, to rate the app (the caller decides when enough payments succeeded). */
public class AppRatingsController {

    /**
     * Preference key that marks the dialog as shown; nothing here ever sets it back to false.
     */
    private static final String RATING_INFORMATIONAL_SHOWN = "appRatingInformationalShown";

    private AppRatingsController() {
    }

    public static void showAppRatingsInformationalIfNeeded(Activity activity) {
        SharedPreferences store = CitizenApplication.getInstance().getCitizenDataProvider().citizenSharedPreferences()
                .getSharedPreferences();
        if (store.getBoolean(RATING_INFORMATIONAL_SHOWN, false)) {
            return;
        }
        // The flag is written before the dialog appears, so the dialog is not offered again even
        // if it is dismissed or the activity goes away while it is open. apply saves
        // asynchronously.
        store.edit().putBoolean(RATING_INFORMATIONAL_SHOWN, true).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_rating_informational_title)
                .setMessage(R.string.app_rating_informational)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
