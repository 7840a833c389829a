/*
 * Singleton data access for FormTypeVersion. createVersion first writes the form XML to a file and
 * then inserts a row that points at that file.
 */
package com.lanbedex.dm.framework.db;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;

/**
 * Data access for form type versions.
 */
public class FormTypeVersionDao extends BaseDao<FormTypeVersion, Long> {

    private static final FormTypeVersionDao INSTANCE = new FormTypeVersionDao();

    public static FormTypeVersionDao getInstance() {
        return INSTANCE;
    }

    private FormTypeVersionDao() {
        super(FormTypeVersion.class);
    }

    /**
     * Writes the form script to formFilesPath/&lt;name&gt;_v&lt;version&gt;&lt;suffix&gt;.xml and stores a version
     * pointing at it.
     */
    public FormTypeVersion createVersion(FormType formType, int version, boolean receiptAvailable, String formFilesPath,
                                         String suffix, String script) throws IOException, SQLException {
        File directory = new File(formFilesPath);
        // The result of mkdirs is ignored; if the directory cannot be made, the failure surfaces
        // as an IOException from Files.write.
        directory.mkdirs();
        // For example, name "intake", version 3 and suffix "_en" give intake_v3_en.xml; an
        // existing file with that name is overwritten.
        File file = new File(directory, formType.getName() + "_v" + version + suffix + ".xml");
        Files.write(file.toPath(), script.getBytes(StandardCharsets.UTF_8));

        FormTypeVersion formTypeVersion = new FormTypeVersion();
        formTypeVersion.setFormType(formType);
        formTypeVersion.setVersion(version);
        formTypeVersion.setReceiptAvailable(receiptAvailable);
        // The absolute path is stored, so readFormXML does not depend on the working directory.
        formTypeVersion.setFilePath(file.getAbsolutePath());
        // The file is already written at this point, so if the insert throws, the file stays on
        // disk without a row pointing at it.
        insert(formTypeVersion);
        return formTypeVersion;
    }
}
