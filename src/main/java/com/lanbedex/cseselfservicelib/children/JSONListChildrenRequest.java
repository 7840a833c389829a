/*
 * Request object for listing one case's children. It holds only the case ID, which no Java code
 * here reads back.
 */
package com.lanbedex.cseselfservicelib.children;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

public class JSONListChildrenRequest extends JSONSelfServiceRequest {

    @SuppressWarnings("unused")
    private String caseID;

    public JSONListChildrenRequest(String caseID) {
        super();
        this.caseID = caseID;
    }
}
