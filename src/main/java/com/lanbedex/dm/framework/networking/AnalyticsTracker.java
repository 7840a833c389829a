/*
 * Logs named events to Firebase Analytics, adding the stored user link id to each event's
 * parameters whenever one is saved.
 */
package com.lanbedex.dm.framework.networking;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

/**
 * Sends analytics events to FirebaseAnalytics, tagged with the signed-in user's link id.
 */
public class AnalyticsTracker {
    private final FirebaseAnalytics analytics;
    private final LanbedexSharedPreferences preferences;

    public AnalyticsTracker(FirebaseAnalytics analytics, LanbedexSharedPreferences preferences) {
        this.analytics = analytics;
        this.preferences = preferences;
    }

    public void trackEvent(String name, Bundle params) {
        // The caller's Bundle is changed in place and must not be null. When no link id is stored,
        // for example when signed out, the event is sent without it.
        String userLinkId = preferences.getUserLinkId();
        if (userLinkId != null) {
            params.putString("userLinkId", userLinkId);
        }
        analytics.logEvent(name, params);
    }
}
