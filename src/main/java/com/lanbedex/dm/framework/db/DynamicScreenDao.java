package com.lanbedex.dm.framework.db;

import java.sql.SQLException;
import java.util.List;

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
        return getORMLiteDao().queryBuilder().where().eq("screenID", screenID).queryForFirst();
    }

    public boolean isDynamicScreenPresent(String screenID) throws SQLException {
        return getORMLiteDao().queryBuilder().where().eq("screenID", screenID).countOf() > 0;
    }

    public void replaceAll(List<DynamicScreen> screens) throws SQLException {
        deleteAll();
        for (DynamicScreen screen : screens) {
            insert(screen);
        }
    }
}
