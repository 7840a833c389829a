package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;

import dagger.internal.Preconditions;

/** Provision of {@link CitizenServerRequestUtil} from {@link CitizenModule}, in Dagger's generated style. */
public final class CitizenModule_CitizenServerRequestUtilFactory {
    private CitizenModule_CitizenServerRequestUtilFactory() {
    }

    public static CitizenServerRequestUtil citizenServerRequestUtil(CitizenModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.citizenServerRequestUtil());
    }
}
