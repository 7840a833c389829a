/*
 * Singleton data access for FormType, adding a lookup by name.
 */
package com.lanbedex.dm.framework.db;

import java.sql.SQLException;

/**
 * Data access for form types.
 */
public class FormTypeDao extends BaseDao<FormType, Long> {

    private static final FormTypeDao INSTANCE = new FormTypeDao();

    public static FormTypeDao getInstance() {
        return INSTANCE;
    }

    private FormTypeDao() {
        super(FormType.class);
    }

    public FormType readAtMostOneByType(String name) throws SQLException {
        // Returns null if no form type has this name, and otherwise the first match.
        return getORMLiteDao().queryBuilder().where().eq("name", name).queryForFirst();
    }
}
