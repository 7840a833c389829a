/*
 * Sets the activity's localFormLoader field directly; the field is protected and this class shares
 * its package, so no setter is needed.
 */
package com.lanbedex.citizenframeworklib.login;

import com.lanbedex.citizenframeworklib.forms.LocalFormLoader;

/**
 * Dagger-style members injector of CitizenLoginActivity.
 */
public final class CitizenLoginActivity_MembersInjector {
    private CitizenLoginActivity_MembersInjector() {
    }

    public static void injectLocalFormLoader(CitizenLoginActivity instance, LocalFormLoader localFormLoader) {
        instance.localFormLoader = localFormLoader;
    }
}
