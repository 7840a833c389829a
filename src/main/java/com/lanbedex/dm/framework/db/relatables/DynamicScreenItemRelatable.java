package com.lanbedex.dm.framework.db.relatables;

/**
 * An entity that owns dynamic screen items.
 */
public interface DynamicScreenItemRelatable {

    /**
     * Kinds of entity that own dynamic screen items.
     */
    enum RELATABLE_TYPE { USER }

    RELATABLE_TYPE getRelatableType();

    String getRelatableID();
}
