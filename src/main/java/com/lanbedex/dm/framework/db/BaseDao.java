/*
 * Generic ORMLite data access for one entity class. Each operation fetches the DAO from
 * DatabaseHelper's current instance, and subclasses add their own queries on top.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Shared data access for one entity class, on the current DatabaseHelper's connection.
 */
public abstract class BaseDao<T, ID> {

    private final Class<T> entityClass;

    protected BaseDao(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public Dao<T, ID> getORMLiteDao() {
        try {
            // The DAO is looked up on every call, not cached. A SQLException from the lookup is
            // rethrown wrapped in a RuntimeException.
            return DatabaseHelper.getInstance().getDao(entityClass);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void insert(T item) throws SQLException {
        getORMLiteDao().create(item);
    }

    public void update(T item) throws SQLException {
        getORMLiteDao().update(item);
    }

    public List<T> list() throws SQLException {
        return getORMLiteDao().queryForAll();
    }

    public void deleteAll() throws SQLException {
        // Clears the whole table through the connection source instead of deleting rows one at a
        // time.
        TableUtils.clearTable(DatabaseHelper.getInstance().getConnectionSource(), entityClass);
    }

    /**
     * Clears the table and then bulk-inserts the list; an empty list leaves the table empty.
     */
    public void replaceAll(List<T> items) throws SQLException {
        deleteAll();
        getORMLiteDao().create(items);
    }
}
