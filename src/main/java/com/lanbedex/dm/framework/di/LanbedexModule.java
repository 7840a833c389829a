/*
 * Dagger module that binds the Application, and the same Application object again as the Context.
 * It builds the analytics tracker and forwards the file cache, preferences, logout utility and
 * form overview session to the DataProvider given to its constructor. None of its methods are
 * scoped, so Dagger calls them on every injection, and the DataProvider decides whether instances
 * are reused.
 */
package com.lanbedex.dm.framework.di;

import android.app.Application;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanbedex.dm.framework.forms.overview.FormOverviewSession;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module of the framework: provides the application, its context and the objects the
 * app's DataProvider supplies.
 */
@Module
public class LanbedexModule {

    private final DataProvider dataProvider;
    private final Application application;

    public LanbedexModule(DataProvider dataProvider, Application application) {
        this.dataProvider = dataProvider;
        this.application = application;
    }

    @Provides
    Application application() {
        return application;
    }

    @Provides
    Context context() {
        // The Context binding resolves to the Application itself, so an injected context outlives
        // any activity.
        return application;
    }

    @Provides
    FormOverviewSession formOverviewSession() {
        return dataProvider.formOverviewSession();
    }

    @Provides
    FirebaseAnalytics provideAnalytics(Application app) {
        // Takes the Application from the binding above; FirebaseAnalytics.getInstance hands back a
        // shared instance for the app.
        return FirebaseAnalytics.getInstance(app);
    }

    @Provides
    AnalyticsTracker provideAnalyticsTracker(FirebaseAnalytics analytics, LanbedexSharedPreferences preferences) {
        // Builds a new tracker on every request, with preferences that come from the DataProvider
        // through the binding below.
        return new AnalyticsTracker(analytics, preferences);
    }

    @Provides
    BaseFileCacheUtil provideBaseFileCacheUtil() {
        return dataProvider.provideBaseFileCacheUtil();
    }

    @Provides
    LanbedexSharedPreferences provideLanbedexSharedPreferences() {
        return dataProvider.provideLanbedexSharedPreferences();
    }

    /**
     * The Application argument comes from this module's own binding and is passed to the provider
     * unchanged.
     */
    @Provides
    BaseLogoutRequestUtil provideLogoutRequestUtil(Application app) {
        return dataProvider.provideLogoutRequestUtil(app);
    }
}
