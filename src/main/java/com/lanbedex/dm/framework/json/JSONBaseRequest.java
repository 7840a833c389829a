package com.lanbedex.dm.framework.json;

/**
 * Base of every request body sent to the citizen service; carries the session, filled in when sent.
 */
public class JSONBaseRequest {
    private String sessionID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
