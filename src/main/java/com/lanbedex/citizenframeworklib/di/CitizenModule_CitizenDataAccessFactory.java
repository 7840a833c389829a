package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.internal.Preconditions;

/** Provision of {@link CitizenDataAccess} from {@link CitizenModule}, in Dagger's generated style. */
public final class CitizenModule_CitizenDataAccessFactory {
    private CitizenModule_CitizenDataAccessFactory() {
    }

    public static CitizenDataAccess citizenDataAccess(CitizenModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.citizenDataAccess());
    }
}
