// Stands in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics, not served).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/** Logs the events it is given and keeps them, in order. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "Event " + name + ": " + params);
        events.add(new Pair<>(name, params));
    }

    /** The events logged so far, as (name, params) pairs. */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        return events;
    }
}
