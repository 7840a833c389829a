/*
 * Static provision of BaseLogoutRequestUtil. The module builds it from the given Application, and
 * Dagger's check turns a null result into a NullPointerException. Each call asks the module again,
 * so any scoping is decided elsewhere.
 */
package com.lanbedex.dm.framework.di;

import android.app.Application;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.internal.Preconditions;

/** Provision of {@link BaseLogoutRequestUtil} from {@link LanbedexModule}, in Dagger's generated style. */
public final class LanbedexModule_ProvideLogoutRequestUtilFactory {
    private LanbedexModule_ProvideLogoutRequestUtilFactory() {
    }

    public static BaseLogoutRequestUtil provideLogoutRequestUtil(LanbedexModule instance, Application app) {
        return Preconditions.checkNotNullFromProvides(instance.provideLogoutRequestUtil(app));
    }
}
