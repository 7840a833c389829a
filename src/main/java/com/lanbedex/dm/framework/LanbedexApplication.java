package com.lanbedex.dm.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.di.DataProvider;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.LogUtil;

/**
 * Base application of the framework: keeps the running instance, opens the database and lets the
 * app set up its singletons in {@link #setup()}.
 */
public abstract class LanbedexApplication extends Application {

    private static LanbedexApplication instance;

    public static LanbedexApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DatabaseHelper.init(this);
        setup();
    }

    /** Initialises the app's own singletons; runs inside onCreate after the database is ready. */
    protected abstract void setup();

    public abstract DataProvider getDataProvider();

    public abstract Class<? extends Activity> getMainScreenClass();

    /** Keeps ConnectionUtil informed whenever the default network comes or goes. */
    protected void registerNetworkObserver() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                ConnectionUtil.getInstance().setConnected(true);
            }

            @Override
            public void onLost(Network network) {
                ConnectionUtil.getInstance().setConnected(false);
            }
        });
    }

    /** Called by the app once all of its start-up work is done. */
    protected void onInitComplete() {
        LogUtil.info(getClass().getSimpleName(), "Application initialised");
    }

    /** Thrown when the application cannot start in a consistent state. */
    public static class AppInitException extends RuntimeException {
        public AppInitException() {
            super("Application initialisation failed");
        }
    }
}
