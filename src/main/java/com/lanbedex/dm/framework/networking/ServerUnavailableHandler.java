package com.lanbedex.dm.framework.networking;

import android.content.Context;

/**
 * Called when a request cannot reach the server.
 */
public interface ServerUnavailableHandler {
    void onServerUnavailable(Context context);
}
