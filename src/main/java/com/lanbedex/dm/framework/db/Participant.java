/*
 * ORMLite row for a case participant, found by local id or by its indexed sorID; no setters exist,
 * so only the ORM fills these fields.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A case participant who is not a client.
 */
@DatabaseTable
public class Participant {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(index = true)
    private String sorID;

    @DatabaseField
    private String name;

    public long getInternalID() {
        return internalID;
    }

    public String getSorID() {
        return sorID;
    }

    public String getName() {
        return name;
    }
}
