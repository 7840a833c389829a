package com.lanbedex.dm.framework.data;

/** Loads the records an XForm relates to; this app supplies none. */
public interface XFormRelatableLoader {}
