/*
 * Wraps a FormInstance so a forms list can show it, passing the title, internal id and editable
 * flag straight through to the wrapped instance.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.citizenframeworklib.forms.FormInstanceListRow;
import com.lanbedex.dm.framework.db.FormInstance;

/**
 * A citizen's stored form instance as a row of a forms list.
 */
public class CitizenFormInstance implements FormInstanceListRow {

    /**
     * Set once by the constructor; each getter reads from it, so the row reflects the instance's
     * current values.
     */
    private final FormInstance formInstance;

    public CitizenFormInstance(FormInstance formInstance) {
        this.formInstance = formInstance;
    }

    public FormInstance getFormInstance() {
        return formInstance;
    }

    @Override
    public String getTitle() {
        return formInstance.getTitle();
    }

    @Override
    public long getInternalID() {
        return formInstance.getInternalID();
    }

    public boolean isEditable() {
        return formInstance.isEditable();
    }
}
