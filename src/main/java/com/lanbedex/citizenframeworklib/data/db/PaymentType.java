/*
 * Table row describing a type of payment: the server's type id, the menu and screen titles for
 * starting a new payment, whether a receipt is available, and the linked form type. Each column
 * has a plain getter and setter.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lanbedex.dm.framework.db.FormType;

/**
 * A kind of payment the citizen can make, with the form that takes it.
 */
@DatabaseTable
public class PaymentType {

    /**
     * Local key generated on insert. The server id column is only indexed, not unique, so several
     * rows can share one paymentTypeID.
     */
    @DatabaseField(generatedId = true)
    private int internalID;

    @DatabaseField(index = true)
    private String paymentTypeID;

    @DatabaseField
    private String newPaymentMenuTitle;

    @DatabaseField
    private String newPaymentScreenTitle;

    @DatabaseField
    private boolean receiptAvailable;

    /**
     * Stored as the form type's id. ORMLite refreshes the FormType when the row is read and
     * follows nested foreign fields up to three levels deep.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 3)
    private FormType formType;

    public int getInternalID() {
        return internalID;
    }

    public String getPaymentTypeID() {
        return paymentTypeID;
    }

    public void setPaymentTypeID(String paymentTypeID) {
        this.paymentTypeID = paymentTypeID;
    }

    public String getNewPaymentMenuTitle() {
        return newPaymentMenuTitle;
    }

    public void setNewPaymentMenuTitle(String newPaymentMenuTitle) {
        this.newPaymentMenuTitle = newPaymentMenuTitle;
    }

    public String getNewPaymentScreenTitle() {
        return newPaymentScreenTitle;
    }

    public void setNewPaymentScreenTitle(String newPaymentScreenTitle) {
        this.newPaymentScreenTitle = newPaymentScreenTitle;
    }

    public boolean isReceiptAvailable() {
        return receiptAvailable;
    }

    public void setReceiptAvailable(boolean receiptAvailable) {
        this.receiptAvailable = receiptAvailable;
    }

    public FormType getFormType() {
        return formType;
    }

    public void setFormType(FormType formType) {
        this.formType = formType;
    }
}
