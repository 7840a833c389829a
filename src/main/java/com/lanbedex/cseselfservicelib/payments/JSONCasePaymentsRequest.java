/*
 * Request body that adds a case's ID to the fields of JSONSelfServiceRequest for fetching its
 * payments.
 */
package com.lanbedex.cseselfservicelib.payments;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

@SuppressWarnings("unused")
public class JSONCasePaymentsRequest extends JSONSelfServiceRequest {
    private String caseID;

    public JSONCasePaymentsRequest(String caseID) {
        this.caseID = caseID;
    }
}
