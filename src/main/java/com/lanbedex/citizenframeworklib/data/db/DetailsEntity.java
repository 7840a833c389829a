/*
 * Base of each stored model table; subclasses marked as tables inherit these columns.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;

/**
 * A stored model: its case, its position in the server's list and the model's JSON.
 */
public abstract class DetailsEntity {

    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Indexed because rows are found and deleted by case, as DetailsDao.deleteForCase does.
     */
    @DatabaseField(index = true)
    private String caseID;

    /**
     * Set from the model's order; this class has no getter for it.
     */
    @DatabaseField
    private int itemOrder;

    @DatabaseField
    private String details;

    public long getInternalID() {
        return internalID;
    }

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public void setItemOrder(int itemOrder) {
        this.itemOrder = itemOrder;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
