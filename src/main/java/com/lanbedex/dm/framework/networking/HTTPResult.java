package com.lanbedex.dm.framework.networking;

import org.json.JSONObject;

/**
 * The outcome of one server request: success, the JSON reply (if the reply was JSON), the raw body and the error.
 */
public class HTTPResult {
    private final boolean success;
    private final JSONObject jsonResponse;
    private final byte[] body;
    private final String errorMessage;
    private final boolean userError;

    HTTPResult(boolean success, JSONObject jsonResponse, byte[] body, String errorMessage, boolean userError) {
        this.success = success;
        this.jsonResponse = jsonResponse;
        this.body = body;
        this.errorMessage = errorMessage;
        this.userError = userError;
    }

    public boolean isSuccess() {
        return success;
    }

    public JSONObject getJsonResponse() {
        return jsonResponse;
    }

    public byte[] getBody() {
        return body;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isUserError() {
        return userError;
    }
}
