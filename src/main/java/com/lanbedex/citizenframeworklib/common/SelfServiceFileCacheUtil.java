/*
 * Keeps one cache in a static field, created by the first init call; getInstance throws
 * IllegalStateException until init has run.
 */
package com.lanbedex.citizenframeworklib.common;

import android.content.Context;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

/** The self-service app's file cache, one per process. */
public class SelfServiceFileCacheUtil extends BaseFileCacheUtil {

    private static SelfServiceFileCacheUtil instance;

    private SelfServiceFileCacheUtil(Context context) {
        super(context);
    }

    /**
     * Once an instance exists, later calls do nothing, so the context from the first call is the
     * one kept.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new SelfServiceFileCacheUtil(context);
        }
    }

    public static SelfServiceFileCacheUtil getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SelfServiceFileCacheUtil accessed before init");
        }
        return instance;
    }
}
