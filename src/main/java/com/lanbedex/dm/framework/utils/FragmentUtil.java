package com.lanbedex.dm.framework.utils;

/** Creates app-specific fragments; this app supplies none. */
public abstract class FragmentUtil {}
