package com.lanbedex.dm.framework.json;

/** Loads the records related to a client; this app supplies none. */
public interface ClientRelatableLoader {}
