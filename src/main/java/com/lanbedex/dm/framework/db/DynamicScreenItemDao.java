/*
 * Singleton data access for DynamicScreenItem. It fetches one item by its dynamicScreenDataID, or
 * lists a relatable's items in ascending itemOrder, optionally limited to one screen.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.stmt.Where;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access for dynamic screen items.
 */
public class DynamicScreenItemDao extends BaseDao<DynamicScreenItem, Long> {

    private static final DynamicScreenItemDao INSTANCE = new DynamicScreenItemDao();

    public static DynamicScreenItemDao getInstance() {
        return INSTANCE;
    }

    private DynamicScreenItemDao() {
        super(DynamicScreenItem.class);
    }

    public DynamicScreenItem readAtMostOneBySORID(String dynamicScreenDataID) throws SQLException {
        // Returns null when nothing matches, and the first row when several do.
        return getORMLiteDao().queryBuilder().where().eq("dynamicScreenDataID", dynamicScreenDataID).queryForFirst();
    }

    public List<DynamicScreenItem> listForRelatable(DynamicScreenItemRelatable relatable) throws SQLException {
        // Passing null as the screen id lists the owner's items across every screen.
        return listByScreenID(null, relatable.getRelatableType(), relatable.getRelatableID());
    }

    /**
     * Lists the items of a relatable in their stored order; a null screen ID means every screen.
     */
    public List<DynamicScreenItem> listByScreenID(String screenID, DynamicScreenItemRelatable.RELATABLE_TYPE type,
                                                  String relatableID) throws SQLException {
        // The query sorts on the column name itemOrder, not on the field name order, and sorting
        // is set before where() so it applies to the whole query.
        Where<DynamicScreenItem, Long> where = getORMLiteDao().queryBuilder()
                .orderBy("itemOrder", true).where()
                .eq("relatableType", type.name()).and().eq("relatableID", relatableID);
        // Only a non-null screenID adds the extra condition. For example, screenID "home" with
        // type USER and id "7" returns that user's items for that screen alone.
        if (screenID != null) {
            where.and().eq("screenID", screenID);
        }
        return where.query();
    }
}
