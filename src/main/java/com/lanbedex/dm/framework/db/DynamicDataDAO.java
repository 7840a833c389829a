/*
 * Singleton data access for DynamicData that adds a lookup of every value owned by one relatable.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access for dynamic data values.
 */
public class DynamicDataDAO extends BaseDao<DynamicData, Long> {

    private static final DynamicDataDAO INSTANCE = new DynamicDataDAO();

    public static DynamicDataDAO getInstance() {
        return INSTANCE;
    }

    private DynamicDataDAO() {
        super(DynamicData.class);
    }

    public List<DynamicData> listByRelatable(DynamicDataRelatable relatable) throws SQLException {
        // Both columns must match, because the type name and id together identify the owner; an
        // owner with no stored values yields an empty list.
        return getORMLiteDao().queryBuilder().where()
                .eq("relatableType", relatable.getRelatableType().name())
                .and().eq("relatableID", relatable.getRelatableID()).query();
    }
}
