/*
 * ORMLite row for a form type, found by its indexed name. latestVersion links to a FormTypeVersion
 * row, and that row links back to its FormType.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A kind of form, identified by name, pointing at its latest version.
 */
@DatabaseTable
public class FormType {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(index = true)
    private String name;

    @DatabaseField
    private String localeName;

    /**
     * foreignAutoRefresh loads the whole referenced FormTypeVersion when this row is read, not
     * just its id; null means no version has been set.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private FormTypeVersion latestVersion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocaleName() {
        return localeName;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    public FormTypeVersion getLatestFormTypeVersion() {
        return latestVersion;
    }

    public void setLatestVersion(FormTypeVersion latestVersion) {
        this.latestVersion = latestVersion;
    }
}
