package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.internal.Preconditions;

/** Provision of {@link BaseFileCacheUtil} from {@link LanbedexModule}, in Dagger's generated style. */
public final class LanbedexModule_ProvideBaseFileCacheUtilFactory {
    private LanbedexModule_ProvideBaseFileCacheUtilFactory() {
    }

    public static BaseFileCacheUtil provideBaseFileCacheUtil(LanbedexModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideBaseFileCacheUtil());
    }
}
