/*
 * Single eagerly created DAO for Dashboard rows with Long ids, reached through getInstance; its
 * constructor is private.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDao;

/**
 * Data access for {@link Dashboard} rows.
 */
public class DashboardDao extends BaseDao<Dashboard, Long> {

    private static final DashboardDao INSTANCE = new DashboardDao();

    public static DashboardDao getInstance() {
        return INSTANCE;
    }

    private DashboardDao() {
        super(Dashboard.class);
    }
}
