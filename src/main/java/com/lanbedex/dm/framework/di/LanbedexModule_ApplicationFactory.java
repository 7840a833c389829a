package com.lanbedex.dm.framework.di;

import android.app.Application;

import dagger.internal.Preconditions;

/** Provision of {@link Application} from {@link LanbedexModule}, in Dagger's generated style. */
public final class LanbedexModule_ApplicationFactory {
    private LanbedexModule_ApplicationFactory() {
    }

    public static Application application(LanbedexModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.application());
    }
}
