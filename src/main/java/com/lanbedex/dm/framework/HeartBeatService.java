package com.lanbedex.dm.framework;

import android.content.Context;

/**
 * Application-wide heartbeat singleton, created once at start-up with the application context.
 */
public class HeartBeatService {

    private static HeartBeatService instance;

    private final Context context;

    private HeartBeatService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new HeartBeatService(context);
        }
    }
}
