package com.lanbedex.dm.framework.db;

/**
 * Hook through which an app may add its own database content; this app supplies none.
 */
public interface DatabaseAdditions {
}
