/*
 * Request body for making a payment, carrying the payment type ID and the payment data as a
 * string, on top of JSONSelfServiceRequest.
 */
package com.lanbedex.cseselfservicelib.payments;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

@SuppressWarnings("unused")
public class JSONMakePaymentRequest extends JSONSelfServiceRequest {
    private String paymentTypeID;
    private final String paymentData;

    public JSONMakePaymentRequest(String paymentTypeID, String paymentData) {
        this.paymentTypeID = paymentTypeID;
        this.paymentData = paymentData;
    }
}
