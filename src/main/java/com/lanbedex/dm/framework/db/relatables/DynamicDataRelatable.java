package com.lanbedex.dm.framework.db.relatables;

/**
 * An entity that owns dynamic data values.
 */
public interface DynamicDataRelatable {

    /**
     * Kinds of entity that own dynamic data.
     */
    enum RelatableType { CASE }

    RelatableType getRelatableType();

    String getRelatableID();
}
