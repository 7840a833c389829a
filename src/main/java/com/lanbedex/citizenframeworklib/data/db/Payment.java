package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A payment made on a case (stored model row).
 */
@DatabaseTable
public class Payment extends DetailsEntity {

    @DatabaseField(index = true)
    private String paymentID;

    public String getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(String paymentID) {
        this.paymentID = paymentID;
    }
}
