/*
 * Singleton data access for DynamicScreen, adding lookups by screenID.
 */
package com.lanbedex.dm.framework.db;

import java.sql.SQLException;

/**
 * Data access for dynamic screen definitions.
 */
public class DynamicScreenDao extends BaseDao<DynamicScreen, Long> {

    private static final DynamicScreenDao INSTANCE = new DynamicScreenDao();

    public static DynamicScreenDao getInstance() {
        return INSTANCE;
    }

    private DynamicScreenDao() {
        super(DynamicScreen.class);
    }

    public DynamicScreen readByScreenID(String screenID) throws SQLException {
        // Returns null when no row has this screenID, and the first row when several do.
        return getORMLiteDao().queryBuilder().where().eq("screenID", screenID).queryForFirst();
    }

    public boolean isDynamicScreenPresent(String screenID) throws SQLException {
        // Counts the matching rows instead of loading one, so the definition text is not read just
        // to test whether it is present.
        return getORMLiteDao().queryBuilder().where().eq("screenID", screenID).countOf() > 0;
    }
}
