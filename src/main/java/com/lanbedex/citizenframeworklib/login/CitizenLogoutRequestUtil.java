package com.lanbedex.citizenframeworklib.login;

import android.content.Context;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

/**
 * Logout of the citizen apps: also clears the citizen data; the app names its login screen.
 */
public abstract class CitizenLogoutRequestUtil extends BaseLogoutRequestUtil {
    private final CitizenDataAccess citizenDataAccess;

    public CitizenLogoutRequestUtil(Context context, CitizenDataAccess citizenDataAccess) {
        super(context);
        this.citizenDataAccess = citizenDataAccess;
    }

    @Override
    protected void clearData() {
        citizenDataAccess.clearData();
    }
}
