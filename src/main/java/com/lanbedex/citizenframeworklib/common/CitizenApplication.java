package com.lanbedex.citizenframeworklib.common;

import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.dm.framework.LanbedexApplication;

/** Application base of citizen apps: adds the citizen data provider to the framework's hooks. */
public abstract class CitizenApplication extends LanbedexApplication {

    public static CitizenApplication getInstance() {
        return (CitizenApplication) LanbedexApplication.getInstance();
    }

    public abstract CitizenDataProvider getCitizenDataProvider();
}
