/*
 * ORMLite row for one item of a dynamic list, holding its position, its owning relatable and a map
 * of field values. DynamicScreenItemDao lists an owner's items sorted by order and can also fetch
 * an item by its dynamicScreenDataID.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;

import java.util.HashMap;

/**
 * One row of a server-supplied dynamic list, with its field values, stored for a relatable.
 */
@DatabaseTable
public class DynamicScreenItem {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(index = true)
    private String dynamicScreenDataID;

    @DatabaseField(index = true)
    private String screenID;

    /**
     * The column is renamed because ORDER is an SQL keyword; DynamicScreenItemDao sorts on the
     * name itemOrder.
     */
    @DatabaseField(columnName = "itemOrder")
    private int order;

    @DatabaseField
    private String relatableType;

    @DatabaseField
    private String relatableID;

    /**
     * The whole map is Java-serialized into one column, so every value put into it must be
     * Serializable. getValues hands out this live map, so edits through it change this object
     * directly.
     */
    @DatabaseField(columnName = "itemValues", dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> values = new HashMap<>();

    public String getDynamicScreenDataID() {
        return dynamicScreenDataID;
    }

    public String getScreenID() {
        return screenID;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRelatable(DynamicScreenItemRelatable relatable) {
        relatableType = relatable.getRelatableType().name();
        relatableID = relatable.getRelatableID();
    }

    public HashMap<String, Object> getValues() {
        return values;
    }
}
