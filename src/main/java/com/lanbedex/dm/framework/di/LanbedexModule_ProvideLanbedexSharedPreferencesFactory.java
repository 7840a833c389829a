/*
 * Static provision of LanbedexSharedPreferences. It calls the module's no-argument method and
 * passes the result through Dagger's not-null check, which throws NullPointerException rather than
 * let null reach an injection site. Nothing is cached here.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.Preconditions;

/** Provision of {@link LanbedexSharedPreferences} from {@link LanbedexModule}, in Dagger's generated style. */
public final class LanbedexModule_ProvideLanbedexSharedPreferencesFactory {
    private LanbedexModule_ProvideLanbedexSharedPreferencesFactory() {
    }

    public static LanbedexSharedPreferences provideLanbedexSharedPreferences(LanbedexModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideLanbedexSharedPreferences());
    }
}
