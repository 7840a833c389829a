/*
 * Request body for a payment receipt, holding the payment and payment type IDs; its
 * package-private constructor limits creation to this package.
 */
package com.lanbedex.cseselfservicelib.payments;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

@SuppressWarnings("unused")
public class JSONPaymentReceiptRequest extends JSONBaseRequest {
    private final String paymentID;
    private final String paymentTypeID;

    JSONPaymentReceiptRequest(String paymentID, String paymentTypeID) {
        this.paymentID = paymentID;
        this.paymentTypeID = paymentTypeID;
    }
}
