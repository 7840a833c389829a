package com.lanbedex.dm.framework.networking;

/**
 * How a request runs: on a background thread with the reply posted to the main thread, or on the calling thread.
 */
public enum HTTPExecutionMode {
    ASYNCHRONOUS,
    SYNCHRONOUS
}
