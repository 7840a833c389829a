/*
 * Copies the given logout request helper into a BaseSelfServiceActivity's injected field; the
 * private constructor keeps the class from being instantiated.
 */
package com.lanbedex.citizenframeworklib.base;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

/** Dagger-style members injector of {@link BaseSelfServiceActivity}. */
public final class BaseSelfServiceActivity_MembersInjector {
    private BaseSelfServiceActivity_MembersInjector() {
    }

    public static void injectLogoutRequestUtil(BaseSelfServiceActivity instance, BaseLogoutRequestUtil logoutRequestUtil) {
        instance.logoutRequestUtil = logoutRequestUtil;
    }
}
