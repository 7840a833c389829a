package com.lanbedex.cseselfservicelib.login;

import android.content.Context;
import android.content.Intent;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.login.CitizenLogoutRequestUtil;

/**
 * Class responsible for communicating with citizen service to request log out.
 */
public class CSELogoutRequestUtil extends CitizenLogoutRequestUtil {
    /**
     * Create new CSELogoutRequestUtil instance
     * @param context the request's context
     * @param citizenDataAccess data access passed on to the base class
     */
    public CSELogoutRequestUtil(Context context, CitizenDataAccess citizenDataAccess) {
        // All logout work is done by the base class; this class only names the login screen to
        // return to.
        super(context, citizenDataAccess);
    }

    @Override
    public Intent getLoginScreenIntent(Context context) {
        // Create intent to launch the Login screen
        return new Intent(context, CSELoginActivity.class);
    }
}
