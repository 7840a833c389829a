package com.lanbedex.dm.framework.networking;

/**
 * Receives the result of a server request.
 */
public interface ServerResponse {
    void handleResult(HTTPResult result);
}
