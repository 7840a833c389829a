package com.lanbedex.dm.framework.data;

import android.app.Application;

/** Which dashboard card types the user's configuration supports; this app shows every type it knows. */
public class SupportedCardsPreference {

    public SupportedCardsPreference(Application application) {
    }
}
