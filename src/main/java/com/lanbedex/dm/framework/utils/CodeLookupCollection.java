package com.lanbedex.dm.framework.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.CodeLookupEntryDao;
import com.lanbedex.dm.framework.db.Transaction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory copy of the stored code tables, looked up by table name and code. init loads it and
 * loads it again when called later (e.g. after sign-in stored new tables); so does reload().
 */
public class CodeLookupCollection {

    private static CodeLookupCollection instance;

    private final Map<String, Map<String, CodeLookupEntry>> tables = new HashMap<>();

    private CodeLookupCollection() {
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CodeLookupCollection();
        }
        instance.reload();
    }

    public static CodeLookupCollection getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CodeLookupCollection accessed before init");
        }
        return instance;
    }

    /** Replaces the in-memory tables with the stored ones. */
    public synchronized void reload() {
        List<CodeLookupEntry> entries = Transaction.get(() -> CodeLookupEntryDao.getInstance().list());
        tables.clear();
        for (CodeLookupEntry entry : entries) {
            Map<String, CodeLookupEntry> table = tables.get(entry.getTableName());
            if (table == null) {
                table = new HashMap<>();
                tables.put(entry.getTableName(), table);
            }
            table.put(entry.getCode(), entry);
        }
    }

    /** The entry of code in table; an unknown code gives an entry with an empty value. */
    public CodeLookupEntry get(String tableName, String code) {
        return get(tableName, code, false);
    }

    /** The entry of code in table; an unknown code gives null if nullIfMissing, else an entry with an empty value. */
    public synchronized CodeLookupEntry get(String tableName, String code, boolean nullIfMissing) {
        Map<String, CodeLookupEntry> table = tables.get(tableName);
        CodeLookupEntry entry = table == null ? null : table.get(code);
        if (entry != null || nullIfMissing) {
            return entry;
        }
        JsonObject empty = new JsonObject();
        empty.addProperty("tableName", tableName);
        empty.addProperty("code", code);
        empty.addProperty("value", "");
        return new Gson().fromJson(empty, CodeLookupEntry.class);
    }
}
