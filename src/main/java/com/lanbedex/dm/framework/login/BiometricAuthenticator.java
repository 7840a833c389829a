package com.lanbedex.dm.framework.login;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

/** Biometric sign-in over the stored session; this app signs in with a password only. */
public class BiometricAuthenticator {

    private final LanbedexSharedPreferences preferences;

    public BiometricAuthenticator(LanbedexSharedPreferences preferences) {
        this.preferences = preferences;
    }
}
