/*
 * Shared DAO for Payment rows, which can also look up a row by its server payment id.
 */
package com.lanbedex.citizenframeworklib.data.db;

import java.sql.SQLException;

/**
 * Data access for {@link Payment} rows.
 */
public class PaymentDao extends DetailsDao<Payment> {

    private static final PaymentDao INSTANCE = new PaymentDao();

    public static PaymentDao getInstance() {
        return INSTANCE;
    }

    private PaymentDao() {
        super(Payment.class);
    }

    public Payment readAtMostOneByPaymentID(String paymentID) throws SQLException {
        // queryForFirst returns null when no row matches and only the first row when several do.
        return getORMLiteDao().queryBuilder().where().eq("paymentID", paymentID).queryForFirst();
    }
}
