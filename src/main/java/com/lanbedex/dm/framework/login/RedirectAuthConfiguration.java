package com.lanbedex.dm.framework.login;

import android.content.Context;

import javax.inject.Inject;

/** Settings of sign-in by redirect to an identity provider; this app signs in directly. */
public class RedirectAuthConfiguration {

    private final Context context;

    @Inject
    public RedirectAuthConfiguration(Context context) {
        this.context = context;
    }
}
