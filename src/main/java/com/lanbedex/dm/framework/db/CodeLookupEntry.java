/*
 * ORMLite row pairing a code with its display value inside a named code table; no setters exist,
 * so only the ORM fills these fields.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One code of a code table with its display value.
 */
@DatabaseTable
public class CodeLookupEntry {

    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Indexed so queries that filter on the table name can use an index.
     */
    @DatabaseField(index = true)
    private String tableName;

    @DatabaseField
    private String code;

    @DatabaseField
    private String value;

    public String getTableName() {
        return tableName;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
