/*
 * Static provision of the AnalyticsTracker. The caller passes the module plus the
 * FirebaseAnalytics and LanbedexSharedPreferences it has already resolved, the module builds the
 * tracker, and Dagger's check turns a null result into a NullPointerException.
 */
package com.lanbedex.dm.framework.di;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.Preconditions;

/** Provision of {@link AnalyticsTracker} from {@link LanbedexModule}, in Dagger's generated style. */
public final class LanbedexModule_ProvideAnalyticsTrackerFactory {
    private LanbedexModule_ProvideAnalyticsTrackerFactory() {
    }

    public static AnalyticsTracker provideAnalyticsTracker(LanbedexModule instance, FirebaseAnalytics analytics, LanbedexSharedPreferences preferences) {
        return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsTracker(analytics, preferences));
    }
}
