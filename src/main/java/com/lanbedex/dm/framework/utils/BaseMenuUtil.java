package com.lanbedex.dm.framework.utils;

/** Builds app-specific option menus; this app supplies none. */
public abstract class BaseMenuUtil {}
