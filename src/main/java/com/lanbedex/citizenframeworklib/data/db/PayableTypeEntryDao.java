/*
 * Holds the single DAO for PayableTypeEntry rows, created when the class loads and returned by
 * getInstance; deleting by case comes from DetailsDao.
 */
package com.lanbedex.citizenframeworklib.data.db;

/**
 * Data access for {@link PayableTypeEntry} rows.
 */
public class PayableTypeEntryDao extends DetailsDao<PayableTypeEntry> {

    private static final PayableTypeEntryDao INSTANCE = new PayableTypeEntryDao();

    public static PayableTypeEntryDao getInstance() {
        return INSTANCE;
    }

    private PayableTypeEntryDao() {
        super(PayableTypeEntry.class);
    }
}
