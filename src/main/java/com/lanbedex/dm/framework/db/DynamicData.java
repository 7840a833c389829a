/*
 * ORMLite row holding one field's value on a dynamic screen. Each row is tagged with the type name
 * and id of its owning DynamicDataRelatable, so DynamicDataDAO can list one owner's values.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;

/**
 * One field value of a dynamic screen, kept for the entity it belongs to.
 */
@DatabaseTable
public class DynamicData {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String fieldID;

    @DatabaseField
    private String value;

    /**
     * Stores the enum constant's name, so renaming a RelatableType constant leaves existing rows
     * matching no owner.
     */
    @DatabaseField(index = true)
    private String relatableType;

    @DatabaseField
    private String relatableID;

    public DynamicData() {
    }

    public DynamicData(String fieldID, String value) {
        this.fieldID = fieldID;
        this.value = value;
    }

    public String getFieldID() {
        return fieldID;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Copies the owner's type and id at call time; later changes on the relatable are not picked
     * up until this is called again.
     */
    public void setRelatable(DynamicDataRelatable relatable) {
        relatableType = relatable.getRelatableType().name();
        relatableID = relatable.getRelatableID();
    }
}
