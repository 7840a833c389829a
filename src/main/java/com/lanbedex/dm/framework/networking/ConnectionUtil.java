package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanbedex.citizenframeworklib.common.CitizenApplication;

/**
 * Tells whether the device has a network connection, and whether the app is online (connected and signed in).
 */
public class ConnectionUtil {
    private static ConnectionUtil instance;

    private final Context context;
    private volatile boolean connected = true;

    private ConnectionUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new ConnectionUtil(context);
    }

    public static ConnectionUtil getInstance() {
        return instance;
    }

    /** Called by the network observer when the default network comes or goes. */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return connected && network != null && network.isConnected();
    }

    public boolean isOnline() {
        return isConnected()
                && CitizenApplication.getInstance().getCitizenDataProvider().provideLanbedexSharedPreferences().isOnline();
    }
}
