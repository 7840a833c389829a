package com.lanbedex.cseselfservicelib.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;

/**
 * Forwards a notification tap to the landing screen when a ready session exists, otherwise to the
 * login screen.
 */
public class DCSENotificationsInterceptorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launch either the Landing or Login screen depending on local storage settings
        startActivity(createIntent());
    }

    /**
     * Creates a new intent depending on whether there is a local storage already.
     */
    private Intent createIntent() {
        // Determine whether there is already local storage
        final boolean localStorage = CSESharedPreferences.isInstantiated() &&
                CSESharedPreferences.getInstance().isOnline() &&
                CSESharedPreferences.getInstance().isConfigLoaded();
        // Uses the same test as LaunchActivity.isOnline: preferences exist, are online and the
        // config is loaded.
        final Class<?> targetClass = localStorage ? LandingActivity.class : CSELoginActivity.class;
        Intent intent = new Intent(this, targetClass);

        // Propagate extras
        intent.putExtra("navigateToScreen", getIntent().getStringExtra("navigateToScreen"));

        if (localStorage) {
            // CLEAR_TOP with SINGLE_TOP brings an existing landing screen forward instead of
            // starting a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        return intent;
    }
}
