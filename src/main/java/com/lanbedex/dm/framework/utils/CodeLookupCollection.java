package com.lanbedex.dm.framework.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.CodeLookupEntryDao;
import com.lanbedex.dm.framework.db.Transaction;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory copy of the stored code tables, looked up by table name and code.
 */
public class CodeLookupCollection {

    private static final CodeLookupEntry MISSING = new Gson().fromJson("{\"value\": \"\"}", CodeLookupEntry.class);

    private static CodeLookupCollection instance;

    private final Map<String, Map<String, CodeLookupEntry>> tables = new HashMap<>();

    private CodeLookupCollection() {
    }

    /** Reads the stored tables, again on each call (e.g. after sign-in stored new ones). */
    public static void init(Context context) {
        CodeLookupCollection collection = new CodeLookupCollection();
        for (CodeLookupEntry entry : Transaction.get(() -> CodeLookupEntryDao.getInstance().list())) {
            collection.tables.computeIfAbsent(entry.getTableName(), name -> new HashMap<>()).put(entry.getCode(), entry);
        }
        instance = collection;
    }

    public static CodeLookupCollection getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CodeLookupCollection accessed before init");
        }
        return instance;
    }

    /** The entry of code in table; an unknown code gives an entry with an empty value. */
    public CodeLookupEntry get(String tableName, String code) {
        return get(tableName, code, false);
    }

    /** The entry of code in table; an unknown code gives null if nullIfMissing, else an entry with an empty value. */
    public CodeLookupEntry get(String tableName, String code, boolean nullIfMissing) {
        Map<String, CodeLookupEntry> table = tables.get(tableName);
        CodeLookupEntry entry = table == null ? null : table.get(code);
        return entry != null || nullIfMissing ? entry : MISSING;
    }
}
