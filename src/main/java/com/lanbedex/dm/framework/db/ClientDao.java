/*
 * Looks up stored Client rows through the shared BaseDao singleton, either by generated key or by
 * the sorID column. readAtMostOne picks one of the two lookups from a SelectedItem.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.adapters.SelectedItem;

import java.sql.SQLException;

/**
 * Data access for clients.
 */
public class ClientDao extends BaseDao<Client, Long> {

    private static final ClientDao INSTANCE = new ClientDao();

    public static ClientDao getInstance() {
        return INSTANCE;
    }

    private ClientDao() {
        super(Client.class);
    }

    public Client read(long internalID) throws SQLException {
        return getORMLiteDao().queryForId(internalID);
    }

    public Client readAtMostOneBySORID(String sorID) throws SQLException {
        // ORMLite's queryForFirst returns null when no row has this sorID; when several rows share
        // it, only the first one the query yields is returned.
        return getORMLiteDao().queryBuilder().where().eq("sorID", sorID).queryForFirst();
    }

    /**
     * Finds the client of a selection by local id, else by system-of-record id.
     */
    public Client readAtMostOne(SelectedItem item) throws SQLException {
        // The local id wins whenever it is set, and the sorID is used only when getInternalID is
        // null.
        return item.getInternalID() != null ? read(item.getInternalID()) : readAtMostOneBySORID(item.getSorID());
    }
}
