package com.lanbedex.dm.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Application-wide singleton that runs a heartbeat task at a fixed interval on the main thread
 * until it is stopped.
 */
public class HeartBeatService {

    private static HeartBeatService instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable scheduled;

    public static void init(Context context) {
        if (instance == null) {
            instance = new HeartBeatService();
        }
    }

    public static HeartBeatService getInstance() {
        if (instance == null) {
            throw new IllegalStateException("HeartBeatService accessed before init");
        }
        return instance;
    }

    /** Runs beat every intervalMillis, replacing any heartbeat already running. */
    public void start(final Runnable beat, final long intervalMillis) {
        stop();
        scheduled = new Runnable() {
            @Override
            public void run() {
                beat.run();
                handler.postDelayed(this, intervalMillis);
            }
        };
        handler.postDelayed(scheduled, intervalMillis);
    }

    public void stop() {
        if (scheduled != null) {
            handler.removeCallbacks(scheduled);
            scheduled = null;
        }
    }
}
