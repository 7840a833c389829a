package com.lanbedex.citizenframeworklib.di;

import android.app.Application;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.Module;
import dagger.Provides;

/** Dagger module of the citizen framework: provides the app's data access and server request util. */
@Module
public class CitizenModule {

    private final CitizenDataProvider dataProvider;

    /** The application is accepted for the component's wiring; everything comes from the provider. */
    public CitizenModule(Application application, CitizenDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Provides
    CitizenDataAccess citizenDataAccess() {
        return dataProvider.citizenDataAccess();
    }

    @Provides
    CitizenServerRequestUtil citizenServerRequestUtil() {
        return dataProvider.citizenServerRequestUtil();
    }
}
