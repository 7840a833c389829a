package com.lanbedex.citizenframeworklib.login;

import android.content.Context;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.ServerUnavailableHandler;

/**
 * Signs the user out on this device when the server cannot be reached.
 */
public class LogoutServerUnavailableHandler implements ServerUnavailableHandler {
    private final BaseLogoutRequestUtil logoutRequestUtil;

    public LogoutServerUnavailableHandler(BaseLogoutRequestUtil logoutRequestUtil) {
        this.logoutRequestUtil = logoutRequestUtil;
    }

    @Override
    public void onServerUnavailable(Context context) {
        logoutRequestUtil.endSession();
    }
}
