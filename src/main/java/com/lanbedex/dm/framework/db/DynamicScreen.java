/*
 * ORMLite row keeping a screen definition under its screenID, which DynamicScreenDao uses to read
 * it back.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A server-defined screen layout, kept as its JSON definition.
 */
@DatabaseTable
public class DynamicScreen {

    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Not unique, so when several rows share a screenID, DynamicScreenDao returns only the first
     * one.
     */
    @DatabaseField(index = true)
    private String screenID;

    @DatabaseField
    private String definition;

    public DynamicScreen() {
    }

    public DynamicScreen(String screenID, String definition) {
        this.screenID = screenID;
        this.definition = definition;
    }

    public String getDefinition() {
        return definition;
    }
}
