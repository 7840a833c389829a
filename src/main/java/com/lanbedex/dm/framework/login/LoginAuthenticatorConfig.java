package com.lanbedex.dm.framework.login;

import android.content.Context;

/** Settings of the sign-in methods; this app uses username and password. */
public class LoginAuthenticatorConfig {

    private final Context context;

    public LoginAuthenticatorConfig(Context context) {
        this.context = context;
    }
}
