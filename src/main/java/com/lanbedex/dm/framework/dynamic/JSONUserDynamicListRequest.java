package com.lanbedex.dm.framework.dynamic;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

/**
 * Request body for the user's items of a dynamic list screen.
 */
public class JSONUserDynamicListRequest extends JSONBaseRequest {

    private final String fullScreenID;

    public JSONUserDynamicListRequest(String fullScreenID) {
        this.fullScreenID = fullScreenID;
    }
}
