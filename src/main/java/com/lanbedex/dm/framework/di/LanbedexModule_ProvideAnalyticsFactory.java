package com.lanbedex.dm.framework.di;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Preconditions;

/** Provision of {@link FirebaseAnalytics} from {@link LanbedexModule}, in Dagger's generated style. */
public final class LanbedexModule_ProvideAnalyticsFactory {
    private LanbedexModule_ProvideAnalyticsFactory() {
    }

    public static FirebaseAnalytics provideAnalytics(LanbedexModule instance, Application app) {
        return Preconditions.checkNotNullFromProvides(instance.provideAnalytics(app));
    }
}
