package com.lanbedex.dm.framework.utils;

import android.util.Log;

/** Writes to the Android log, dropping messages below the level set by {@link #init(String)}. */
public class LogUtil {

    private static int level = Log.INFO;

    private LogUtil() {
    }

    /** Sets the lowest level logged, by name: VERBOSE, DEBUG, INFO, WARN or ERROR. */
    public static void init(String levelName) {
        switch (levelName == null ? "" : levelName.toUpperCase()) {
            case "VERBOSE": level = Log.VERBOSE; break;
            case "DEBUG": level = Log.DEBUG; break;
            case "WARN": level = Log.WARN; break;
            case "ERROR": level = Log.ERROR; break;
            default: level = Log.INFO;
        }
    }

    public static void info(String tag, String msg) {
        if (level <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
