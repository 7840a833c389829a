package com.lanbedex.dm.framework.json;

/** Loads cases transferred to the user; this app supplies none. */
public interface TransferredCaseLoader {}
