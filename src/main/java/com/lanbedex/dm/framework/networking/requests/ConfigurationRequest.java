package com.lanbedex.dm.framework.networking.requests;

/** Request that fetches the user's configuration; this app supplies none. */
public abstract class ConfigurationRequest {}
