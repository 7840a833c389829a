package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.content.Intent;

import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.dm.framework.json.JSONBaseRequest;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

/**
 * Signs the user out: tells the service, clears the stored session and data, and returns to the login screen.
 */
public abstract class BaseLogoutRequestUtil {
    protected final Context context;

    public BaseLogoutRequestUtil(Context context) {
        this.context = context;
    }

    /** Sends the logout request and ends the session whatever the reply. */
    public void logout() {
        BaseServerRequestUtil requestUtil = new BaseServerRequestUtil();
        requestUtil.init(context, result -> endSession(), null, HTTPExecutionMode.ASYNCHRONOUS);
        requestUtil.sendRequest("logout", new JSONBaseRequest());
    }

    /** Ends the session on this device without asking the service; does nothing when no one is signed in. */
    public void endSession() {
        LanbedexSharedPreferences preferences =
                CitizenApplication.getInstance().getCitizenDataProvider().provideLanbedexSharedPreferences();
        if (preferences.getSessionID() == null) {
            return;
        }
        clearData();
        preferences.clear();
        Intent intent = getLoginScreenIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Clears the app's stored data; the citizen apps override it. */
    protected void clearData() {
    }

    public abstract Intent getLoginScreenIntent(Context context);
}
