package com.lanbedex.dm.framework.adapters;

/**
 * A client or participant picked in a form field, by local id or system-of-record id (Gson model).
 */
public class SelectedItem {

    /**
     * What the selection refers to.
     */
    public enum Type { CLIENT, PARTICIPANT }

    private Type type;
    private Long internalID;
    private String sorID;

    public Type getType() {
        return type;
    }

    public Long getInternalID() {
        return internalID;
    }

    public void setInternalID(Long internalID) {
        this.internalID = internalID;
    }

    public String getSorID() {
        return sorID;
    }

    public void setSorID(String sorID) {
        this.sorID = sorID;
    }
}
