package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A filled-in (or started) form; in-memory instances never reach the table.
 */
@DatabaseTable
public class FormInstance {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private FormTypeVersion formTypeVersion;

    @DatabaseField
    private String formData;

    @DatabaseField(index = true)
    private String category;

    @DatabaseField
    private String title;

    @DatabaseField
    private boolean editable;

    private boolean inMemory;

    public long getInternalID() {
        return internalID;
    }

    public FormTypeVersion getFormTypeVersion() {
        return formTypeVersion;
    }

    public void setFormTypeVersion(FormTypeVersion formTypeVersion) {
        this.formTypeVersion = formTypeVersion;
    }

    public String getFormData() {
        return formData;
    }

    public void setFormData(String formData) {
        this.formData = formData;
    }

    public boolean isInMemory() {
        return inMemory;
    }

    /**
     * An unsaved instance marked in-memory gets its negative id straight away, so it can be
     * handed to a form screen before it is stored.
     */
    public void setInMemory(boolean inMemory) {
        this.inMemory = inMemory;
        if (inMemory && internalID == 0) {
            internalID = FormInstanceDao.nextInMemoryID();
        }
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
