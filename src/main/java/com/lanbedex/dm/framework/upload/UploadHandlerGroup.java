package com.lanbedex.dm.framework.upload;

/** Registers the app's handlers for queued uploads. */
public interface UploadHandlerGroup {
    void initialiseUploadHandlers();
}
