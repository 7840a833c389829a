package com.lanbedex.dm.framework.db.relatables;

/**
 * An entity that can own visits; this app has none.
 */
public interface VisitRelatable {

    /**
     * Kinds of visit parent.
     */
    enum RELATABLE_TYPE { }
}
