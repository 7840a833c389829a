/*
 * Value holder for one payment type: its ID, the titles for the new-payment menu and screen,
 * whether a receipt is available, and a script string. Nothing in the class assigns the private
 * fields, so they keep their defaults (null and false) unless filled by reflection, for example by
 * Gson.
 */
package com.lanbedex.cseselfservicelib.payments;

@SuppressWarnings({"unused", "MismatchedReadAndWriteOfArray"})
public class JSONPaymentType
{
    private String paymentTypeID;
    private String newPaymentMenuTitle;
    private String newPaymentScreenTitle;
    private boolean receiptAvailable;
    private String newPaymentScript;

    public String getPaymentTypeID()
    {
        return paymentTypeID;
    }

    public String getNewPaymentMenuTitle()
    {
        return newPaymentMenuTitle;
    }

    public String getNewPaymentScreenTitle()
    {
        return newPaymentScreenTitle;
    }

    public boolean isReceiptAvailable()
    {
        return receiptAvailable;
    }

    public String getNewPaymentScript()
    {
        return newPaymentScript;
    }

}
