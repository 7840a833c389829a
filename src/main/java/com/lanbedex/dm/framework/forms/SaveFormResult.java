package com.lanbedex.dm.framework.forms;

/** The outcome of saving a form: the filled form's XML. */
public class SaveFormResult {
    private final String data;

    public SaveFormResult(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
