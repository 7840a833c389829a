/*
 * Immutable pair of the success text and payment ID from a successful payment, passed from the
 * view model to the activity.
 */
package com.lanbedex.cseselfservicelib.payments;

class MakePaymentResponse {
    private final String successText;
    private final String paymentID;

    MakePaymentResponse(String successText, String paymentID) {
        this.successText = successText;
        this.paymentID = paymentID;
    }

    String getSuccessText() {
        return successText;
    }

    String getPaymentID() {
        return paymentID;
    }

}
