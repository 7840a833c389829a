/*
 * Routes app start: when the subclass reports a session online, it opens the landing screen at the
 * last screen the subclass names, and otherwise its sign-in screen.
 */
package com.lanbedex.citizenframeworklib.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity;

/**
 * Launcher screen: opens the last screen when a session is ready, else the sign-in screen.
 */
public abstract class CitizenLaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isOnline()) {
            LandingActivity.launch(this, getLastScreen());
        } else {
            startActivity(new Intent(this, getLoginScreenClass()));
        }
        // Finishes in both cases, so Back never returns to this launcher.
        finish();
    }

    protected abstract boolean isOnline();

    protected abstract Class<? extends CitizenLoginActivity> getLoginScreenClass();

    protected abstract String getLastScreen();
}
