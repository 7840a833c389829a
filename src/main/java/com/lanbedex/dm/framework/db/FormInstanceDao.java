/*
 * Routes FormInstance reads and writes either to the database or to a map shared by the whole
 * process. Instances flagged as in-memory are kept in IN_MEMORY under negative ids from
 * nextInMemoryID; all others go through BaseDao. read tells the two apart by the sign of the id.
 * listByCategory queries only the table, so in-memory instances never appear in its result.
 */
package com.lanbedex.dm.framework.db;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Data access for form instances; in-memory instances live in a map under negative ids.
 */
public class FormInstanceDao extends BaseDao<FormInstance, Long> {

    private static final FormInstanceDao INSTANCE = new FormInstanceDao();
    /**
     * A ConcurrentHashMap, so threads can store and read in-memory forms at the same time.
     */
    private static final Map<Long, FormInstance> IN_MEMORY = new ConcurrentHashMap<>();
    private static final AtomicLong IN_MEMORY_ID = new AtomicLong();

    public static FormInstanceDao getInstance() {
        return INSTANCE;
    }

    private FormInstanceDao() {
        super(FormInstance.class);
    }

    static long nextInMemoryID() {
        // The counter starts at 0, so successive calls return -1, -2, -3 and so on; these ids stay
        // negative and apart from database ids.
        return IN_MEMORY_ID.decrementAndGet();
    }

    public FormInstance read(long internalID) throws SQLException {
        // An id of 0 is not negative, so it goes to the database lookup.
        if (internalID < 0) {
            return IN_MEMORY.get(internalID);
        }
        return getORMLiteDao().queryForId(internalID);
    }

    @Override
    public void insert(FormInstance formInstance) throws SQLException {
        // The flag decides where the instance goes, so an in-memory instance is never written to
        // the table by these overrides.
        if (formInstance.isInMemory()) {
            IN_MEMORY.put(formInstance.getInternalID(), formInstance);
        } else {
            super.insert(formInstance);
        }
    }

    @Override
    public void update(FormInstance formInstance) throws SQLException {
        if (formInstance.isInMemory()) {
            IN_MEMORY.put(formInstance.getInternalID(), formInstance);
        } else {
            super.update(formInstance);
        }
    }

    public List<FormInstance> listByCategory(String category) throws SQLException {
        return getORMLiteDao().queryForEq("category", category);
    }
}
