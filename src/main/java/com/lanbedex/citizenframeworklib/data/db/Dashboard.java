/*
 * Maps one dashboard item from the server to a database row holding its type, its tags and its raw
 * details text.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A dashboard item as the server sent it: type, tags and details JSON.
 */
@DatabaseTable
public class Dashboard {

    /**
     * Assigned by the database on insert; until then it is 0.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String type;

    /**
     * Kept as a serialized Java array in a single column, so the column holds bytes rather than
     * searchable text.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] tags;

    @DatabaseField
    private String details;

    public long getInternalID() {
        return internalID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
