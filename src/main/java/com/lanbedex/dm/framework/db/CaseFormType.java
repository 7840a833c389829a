/*
 * ORMLite entity for a form type offered under a category, with a display title and a generated
 * key. Rows are read back by category and replaced by form type name.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Offers a form type under a category (e.g. "APPLICATION") with a display title.
 */
@DatabaseTable
public class CaseFormType {

    /**
     * Assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String formTypeName;

    /**
     * Indexed column used by the category query.
     */
    @DatabaseField(index = true)
    private String category;

    @DatabaseField
    private String title;

    /**
     * No-argument constructor that ORMLite needs to build rows.
     */
    public CaseFormType() {
    }

    public CaseFormType(String formTypeName, String category, String title) {
        this.formTypeName = formTypeName;
        this.category = category;
        this.title = title;
    }

    public String getFormTypeName() {
        return formTypeName;
    }

    public String getTitle() {
        return title;
    }
}
