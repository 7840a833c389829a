/*
 * Supplies CSE endpoint names to the citizen request helper it extends. Two overrides name the
 * case-list and payment-list requests. The other methods wrap a caseID, or a payment request the
 * caller has already built, into a named request. Case-scoped lists are sent as LIST requests, a
 * new payment as UPLOAD, and the receipt through the plain sendRequest path.
 */
package com.lanbedex.cseselfservicelib.data;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.cseselfservicelib.children.JSONListChildrenRequest;
import com.lanbedex.cseselfservicelib.health.JSONHealthInsuranceRequest;
import com.lanbedex.cseselfservicelib.payments.JSONCasePaymentsRequest;
import com.lanbedex.cseselfservicelib.payments.JSONMakePaymentRequest;
import com.lanbedex.cseselfservicelib.payments.JSONPaymentReceiptRequest;

public class CSEServerRequestUtil extends CitizenServerRequestUtil {

    @Override
    protected String getCaseListEndpoint() {
        return "listCSECases";
    }

    public void sendChildrenRequest(String caseID) {
        sendRequestInternal("listCSECaseChildren", new JSONListChildrenRequest(caseID), Requesttype.LIST);
    }

    public void sendCasePaymentsRequest(String caseID) {
        sendRequestInternal("listCSECasePayments", new JSONCasePaymentsRequest(caseID), Requesttype.LIST);
    }

    public void sendHealthInsuranceRequest(String caseID) {
        sendRequestInternal("listCSECaseHealthInsurance", new JSONHealthInsuranceRequest(caseID), Requesttype.LIST);
    }

    @Override
    protected String getPaymentRequestName() {
        return "listCSEPayments";
    }

    public void sendMakePaymentRequest(JSONMakePaymentRequest request){
        sendRequestInternal("makeCSEPayment", request, Requesttype.UPLOAD);
    }

    /**
     * The receipt uses sendRequest rather than sendRequestInternal, so no Requesttype is passed
     * for it.
     */
    public void sendPaymentReceiptRequest(JSONPaymentReceiptRequest request) {
        sendRequest("getCSEPaymentReceipt", request);
    }
}
