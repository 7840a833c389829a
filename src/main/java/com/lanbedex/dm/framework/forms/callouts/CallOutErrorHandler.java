package com.lanbedex.dm.framework.forms.callouts;

/** Told when a call-out made from a form fails. */
public interface CallOutErrorHandler {
    void onCallOutError(String errorMessage);
}
