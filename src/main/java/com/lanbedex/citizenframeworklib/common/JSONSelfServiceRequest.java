package com.lanbedex.citizenframeworklib.common;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

/**
 * Body of the citizen self-service requests: the session plus the kind of request (LIST or UPLOAD).
 */
public class JSONSelfServiceRequest extends JSONBaseRequest {
    private String requestType;

    void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
