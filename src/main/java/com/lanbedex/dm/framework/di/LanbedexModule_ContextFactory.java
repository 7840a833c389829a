/*
 * Dagger-style factory that exposes LanbedexModule.context() as a Factory<Context>. create wraps a
 * module, and get delegates to the static context method, which throws a NullPointerException
 * through checkNotNullFromProvides if the module returns null.
 */
package com.lanbedex.dm.framework.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Provision of the application {@link Context} from {@link LanbedexModule}, in Dagger's generated style. */
public final class LanbedexModule_ContextFactory implements Factory<Context> {
    private final LanbedexModule module;

    /**
     * Private, so instances come only from create.
     */
    private LanbedexModule_ContextFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return context(module);
    }

    public static LanbedexModule_ContextFactory create(LanbedexModule module) {
        return new LanbedexModule_ContextFactory(module);
    }

    public static Context context(LanbedexModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.context());
    }
}
