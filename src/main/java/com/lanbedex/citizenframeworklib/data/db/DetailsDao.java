/*
 * Base DAO for DetailsEntity tables with Long keys, adding deletion of every row that belongs to
 * one case.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.lanbedex.dm.framework.db.BaseDao;

import java.sql.SQLException;

/**
 * Data access shared by the tables of stored models.
 */
public abstract class DetailsDao<T extends DetailsEntity> extends BaseDao<T, Long> {

    protected DetailsDao(Class<T> entityClass) {
        super(entityClass);
    }

    public void deleteForCase(String caseID) throws SQLException {
        DeleteBuilder<T, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
        // Matches the caseID column by exact equality; a case with no rows deletes nothing.
        deleteBuilder.where().eq("caseID", caseID);
        deleteBuilder.delete();
    }
}
