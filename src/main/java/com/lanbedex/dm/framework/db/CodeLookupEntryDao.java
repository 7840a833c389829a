package com.lanbedex.dm.framework.db;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access for code table entries.
 */
public class CodeLookupEntryDao extends BaseDao<CodeLookupEntry, Long> {

    private static final CodeLookupEntryDao INSTANCE = new CodeLookupEntryDao();

    public static CodeLookupEntryDao getInstance() {
        return INSTANCE;
    }

    private CodeLookupEntryDao() {
        super(CodeLookupEntry.class);
    }

    public void replaceAll(List<CodeLookupEntry> entries) throws SQLException {
        deleteAll();
        for (CodeLookupEntry entry : entries) {
            insert(entry);
        }
    }
}
