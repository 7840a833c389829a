package com.lanbedex.dm.framework.ui.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbedex.dm.framework.forms.overview.FormOverviewSession;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.LoginAuthenticatorConfig;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import javax.inject.Inject;

/**
 * Base of the sign-in screens. Holds the sign-in dependencies the component injects; subclasses may
 * inject after onCreate, so nothing here reads them while the screen is created.
 */
public abstract class BaseLoginActivity extends AppCompatActivity {
    @Inject
    protected RedirectAuthConfiguration redirectAuthConfiguration;
    @Inject
    protected AnalyticsTracker tracker;
    @Inject
    protected LanbedexSharedPreferences sharedPreferences;
    @Inject
    protected FormOverviewSession formOverviewSession;
    @Inject
    protected BiometricAuthenticator biometricAuthenticator;
    @Inject
    protected LoginAuthenticatorConfig loginAuthenticatorConfig;
}
