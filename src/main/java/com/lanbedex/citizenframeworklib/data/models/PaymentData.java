/*
 * Gson model of one payment. CitizenDataAccess fills its custom data through setPaymentCustomData,
 * merges stored payments by paymentID and sorts them by effectiveDate.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.Payment;

/**
 * A payment made on a case (Gson model).
 */
public class PaymentData extends BaseModel {

    private String paymentID;
    private String caseRole;
    private String paymentTypeID;
    private double amount;
    /**
     * listPayments sorts on this raw string in descending order, with nulls last.
     */
    private String effectiveDate;
    private String otherPartyName;
    private String caseReference;
    private String listCustomBodyText;
    private String paymentStatus;
    /**
     * Taken as sent by the server, with no code-table lookup.
     */
    private String paymentStatusLocalizedString;

    public String getPaymentID() {
        return paymentID;
    }

    public String getCaseRole() {
        return caseRole;
    }

    public String getPaymentTypeID() {
        return paymentTypeID;
    }

    public double getAmount() {
        return amount;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getOtherPartyName() {
        return otherPartyName;
    }

    public String getCaseReference() {
        return caseReference;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public String getPaymentStatusLocalizedString() {
        return paymentStatusLocalizedString;
    }

    public void setPaymentCustomData(String customData) {
        setCustomDataJSON(customData);
    }

    public void assignDetailsToDBObject(Payment payment) {
        super.assignDetailsToDBObject(payment);
        // Copying the payment id onto the row lets PaymentDao.readAtMostOneByPaymentID find the
        // row on the next save, so it gets updated instead of duplicated.
        payment.setPaymentID(paymentID);
    }
}
