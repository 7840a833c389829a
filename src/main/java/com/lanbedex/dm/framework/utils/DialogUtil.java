package com.lanbedex.dm.framework.utils;

/** Holder of the app's dialog helpers; this app adds none to the framework's. */
public class DialogUtil {
}
