package com.lanbedex.citizenframeworklib.ratings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

/** Asks the user, once, to rate the app after enough successful payments. */
public class AppRatingsController {

    private static final String RATING_INFORMATIONAL_SHOWN = "appRatingInformationalShown";

    private AppRatingsController() {
    }

    public static void showAppRatingsInformationalIfNeeded(Activity activity) {
        CitizenSharedPreferences prefs = CitizenApplication.getInstance().getCitizenDataProvider().citizenSharedPreferences();
        SharedPreferences store = prefs.getSharedPreferences();
        if (store.getBoolean(RATING_INFORMATIONAL_SHOWN, false)
                || prefs.getPaymentCount() < prefs.getMinPaymentsForRating() || !prefs.isLastMadePaymentSuccess()) {
            return;
        }
        store.edit().putBoolean(RATING_INFORMATIONAL_SHOWN, true).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_rating_informational_title)
                .setMessage(R.string.app_rating_informational)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
