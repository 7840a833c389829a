package com.lanbedex.dm.framework.networking.requests;

/** Request that fetches data kept for offline use; this app supplies none. */
public abstract class OfflineDataRequest {}
