package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.forms.overview.FormOverviewSession;

import dagger.internal.Preconditions;

/** Provision of {@link FormOverviewSession} from {@link LanbedexModule}, in Dagger's generated style. */
public final class LanbedexModule_FormOverviewSessionFactory {
    private LanbedexModule_FormOverviewSessionFactory() {
    }

    public static FormOverviewSession formOverviewSession(LanbedexModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.formOverviewSession());
    }
}
