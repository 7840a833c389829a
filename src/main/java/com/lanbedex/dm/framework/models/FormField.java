/*
 * Gson model whose private fields are filled by matching JSON names. Absent booleans stay false
 * and absent strings stay null, because Gson leaves missing fields at their defaults.
 */
package com.lanbedex.dm.framework.models;

/**
 * One field of a dynamic screen definition (Gson model).
 */
public class FormField {

    private String fieldID;
    private String fieldType;
    private String label;
    private String codeTableName;
    private boolean multiSelectInd;
    private boolean hideZeroValues;
    private boolean hiddenWhenEmpty;

    public String getFieldID() {
        return fieldID;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getLabel() {
        return label;
    }

    public String getCodeTableName() {
        return codeTableName;
    }

    /**
     * This is the only setter, so the code table name is the one field that code may replace after
     * parsing.
     */
    public void setCodeTableName(String codeTableName) {
        this.codeTableName = codeTableName;
    }

    public boolean isMultiSelectInd() {
        return multiSelectInd;
    }

    public boolean hideZeroValues() {
        return hideZeroValues;
    }

    public boolean isHiddenWhenEmpty() {
        return hiddenWhenEmpty;
    }
}
