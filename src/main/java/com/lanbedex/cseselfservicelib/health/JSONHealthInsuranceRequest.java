/*
 * Health insurance request object that holds only the case ID, built on the self-service request
 * base.
 */
package com.lanbedex.cseselfservicelib.health;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

public class JSONHealthInsuranceRequest extends JSONSelfServiceRequest {

    private String caseID;

    public JSONHealthInsuranceRequest(String caseID){
        this.caseID = caseID;
    }

}
