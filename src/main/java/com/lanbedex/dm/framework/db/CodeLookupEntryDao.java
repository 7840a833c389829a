/*
 * Singleton data access for CodeLookupEntry rows with Long keys, adding nothing to what BaseDao
 * offers.
 */
package com.lanbedex.dm.framework.db;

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
}
