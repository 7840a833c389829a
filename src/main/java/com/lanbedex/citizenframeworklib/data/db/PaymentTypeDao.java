/*
 * DAO for PaymentType rows with Integer keys, able to look up a row by its local id or by its
 * server id.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDao;

import java.sql.SQLException;

/**
 * Data access for payment types.
 */
public class PaymentTypeDao extends BaseDao<PaymentType, Integer> {

    private static final PaymentTypeDao INSTANCE = new PaymentTypeDao();

    public static PaymentTypeDao getInstance() {
        return INSTANCE;
    }

    private PaymentTypeDao() {
        super(PaymentType.class);
    }

    /**
     * queryForId returns null when no row has that id.
     */
    public PaymentType read(int internalID) throws SQLException {
        return getORMLiteDao().queryForId(internalID);
    }

    /**
     * Returns the newest stored row for the server's payment type id.
     */
    public PaymentType read(String paymentTypeID) throws SQLException {
        // Ordering by internalID descending puts the highest generated id first, so rows 4 and 9
        // with the same id give row 9; the result is null when no row matches.
        return getORMLiteDao().queryBuilder().orderBy("internalID", false)
                .where().eq("paymentTypeID", paymentTypeID).queryForFirst();
    }
}
