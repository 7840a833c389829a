package com.lanbedex.dm.framework.contacts;

import android.content.Intent;

import java.io.Serializable;

/**
 * A way to reach a person, shown as a labelled button of the contacts dialog.
 */
public abstract class Contact implements Serializable {
    private final String label;
    private final String value;
    private final boolean bold;

    protected Contact(String label, String value, boolean bold) {
        this.label = label;
        this.value = value;
        this.bold = bold;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isBold() {
        return bold;
    }

    /**
     * The intent that contacts the person.
     */
    public abstract Intent createIntent();
}
