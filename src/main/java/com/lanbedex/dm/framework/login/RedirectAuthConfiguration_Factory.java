/*
 * Dagger-style Factory that builds a RedirectAuthConfiguration on each get(), asking the context
 * provider every time. Instances come only from create, because the constructor is private.
 */
package com.lanbedex.dm.framework.login;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Creates {@link RedirectAuthConfiguration} from a context provider, in Dagger's generated style. */
public final class RedirectAuthConfiguration_Factory implements Factory<RedirectAuthConfiguration> {
    private final Provider<Context> contextProvider;

    private RedirectAuthConfiguration_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public RedirectAuthConfiguration get() {
        // Nothing is cached: two get() calls return two distinct objects, each holding whatever
        // context the provider returns at that moment.
        return new RedirectAuthConfiguration(contextProvider.get());
    }

    public static RedirectAuthConfiguration_Factory create(Provider<Context> contextProvider) {
        return new RedirectAuthConfiguration_Factory(contextProvider);
    }
}
