/*
 * Builds a screen definition from a stored DynamicScreen. Gson parses its JSON definition into a
 * temporary instance, and the title and fields are copied from it.
 */
package com.lanbedex.dm.framework.data;

import com.google.gson.Gson;
import com.lanbedex.dm.framework.db.DynamicScreen;
import com.lanbedex.dm.framework.models.FormField;

import java.util.ArrayList;
import java.util.List;

/**
 * The parsed definition of a dynamic screen: its title and fields.
 */
public class DynamicScreenData {

    private String title;
    private List<FormField> fields;

    public DynamicScreenData(DynamicScreen dynamicScreen) {
        // A null screen or a null definition leaves the title null.
        if (dynamicScreen != null && dynamicScreen.getDefinition() != null) {
            DynamicScreenData parsed = new Gson().fromJson(dynamicScreen.getDefinition(), DynamicScreenData.class);
            title = parsed.title;
            fields = parsed.fields;
        }
        // fields is never null after construction: a missing definition, or one without fields,
        // gives an empty list.
        if (fields == null) {
            fields = new ArrayList<>();
        }
    }

    public String getTitle() {
        return title;
    }

    public List<FormField> getFields() {
        return fields;
    }
}
