/*
 * Launch screen hooks backed by CSESharedPreferences: the login screen is CSELoginActivity, and
 * the last screen is read from stored preferences.
 */
package com.lanbedex.cseselfservicelib.login;

import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity;
import com.lanbedex.citizenframeworklib.navigation.CitizenLaunchActivity;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;

/**
 * Class extending CitizenLaunchActivity to implement the application's LaunchActivity.
 */
public class LaunchActivity extends CitizenLaunchActivity {
    @Override
    protected boolean isOnline() {
        // Counts as online only when preferences exist, report online and have their config
        // loaded; isInstantiated is checked first, so getInstance is never reached when
        // preferences do not exist.
        return CSESharedPreferences.isInstantiated() &&
                CSESharedPreferences.getInstance().isOnline() &&
                CSESharedPreferences.getInstance().isConfigLoaded();
    }

    @Override
    protected Class<? extends CitizenLoginActivity> getLoginScreenClass() {
        return CSELoginActivity.class;
    }

    @Override
    protected String getLastScreen() {
        return CSESharedPreferences.getInstance().getLastScreen();
    }
}
