/*
 * Singleton DAO for CaseFormType that adds a query by category and a save that keeps one row per
 * form type name.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access for case form types.
 */
public class CaseFormTypeDao extends BaseDao<CaseFormType, Long> {

    private static final CaseFormTypeDao INSTANCE = new CaseFormTypeDao();

    public static CaseFormTypeDao getInstance() {
        return INSTANCE;
    }

    private CaseFormTypeDao() {
        super(CaseFormType.class);
    }

    public List<CaseFormType> listByCategory(String category) throws SQLException {
        // The column name string must match the field name category.
        return getORMLiteDao().queryForEq("category", category);
    }

    /**
     * Replaces any stored row for the same form type.
     */
    public void save(CaseFormType caseFormType) throws SQLException {
        // Deletes every row with the same formTypeName before inserting, so after a save exactly
        // one row has that name; the new row gets a fresh generated ID.
        DeleteBuilder<CaseFormType, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
        deleteBuilder.where().eq("formTypeName", caseFormType.getFormTypeName());
        deleteBuilder.delete();
        insert(caseFormType);
    }
}
