/*
 * ORMLite row for one numbered version of a FormType. The row stores only the path of the file
 * holding the XML, and readFormXML loads the XML from that file on demand.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * One version of a form type; the form XML lives in the file at filePath.
 */
@DatabaseTable
public class FormTypeVersion {

    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Auto-refreshed foreign key, so reading a version also loads its FormType.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private FormType formType;

    @DatabaseField
    private int version;

    @DatabaseField
    private String filePath;

    @DatabaseField
    private boolean receiptAvailable;

    public void setFormType(FormType formType) {
        this.formType = formType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isReceiptAvailable() {
        return receiptAvailable;
    }

    public void setReceiptAvailable(boolean receiptAvailable) {
        this.receiptAvailable = receiptAvailable;
    }

    public String readFormXML() throws IOException {
        // Reads the whole file as UTF-8, the same charset FormTypeVersionDao writes with. It
        // throws IOException if the file is gone, and Paths.get fails before any read if filePath
        // was never set.
        return new String(Files.readAllBytes(Paths.get(filePath)), StandardCharsets.UTF_8);
    }
}
