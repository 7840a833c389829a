/*
 * Static setters that fill each injected field of a BaseLoginActivity; they can reach the
 * protected fields because they share its package. Each method assigns exactly one field, with no
 * null check, and touches no other field. The setters can therefore run in any order, and each
 * field stays null until its own setter has run.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.forms.overview.FormOverviewSession;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.LoginAuthenticatorConfig;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

/**
 * Dagger-style members injector of BaseLoginActivity.
 */
public final class BaseLoginActivity_MembersInjector {
    private BaseLoginActivity_MembersInjector() {
    }

    public static void injectRedirectAuthConfiguration(BaseLoginActivity instance, RedirectAuthConfiguration redirectAuthConfiguration) {
        instance.redirectAuthConfiguration = redirectAuthConfiguration;
    }

    /**
     * A second call replaces the tracker already set, so the last value written is the one kept.
     */
    public static void injectTracker(BaseLoginActivity instance, AnalyticsTracker tracker) {
        instance.tracker = tracker;
    }

    public static void injectSharedPreferences(BaseLoginActivity instance, LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectFormOverviewSession(BaseLoginActivity instance, FormOverviewSession formOverviewSession) {
        instance.formOverviewSession = formOverviewSession;
    }

    public static void injectBiometricAuthenticator(BaseLoginActivity instance, BiometricAuthenticator biometricAuthenticator) {
        instance.biometricAuthenticator = biometricAuthenticator;
    }

    public static void injectLoginAuthenticatorConfig(BaseLoginActivity instance, LoginAuthenticatorConfig loginAuthenticatorConfig) {
        instance.loginAuthenticatorConfig = loginAuthenticatorConfig;
    }
}
