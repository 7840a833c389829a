package com.lanbedex.citizenframeworklib.common;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

/**
 * Request util of the citizen apps: case, payment and dashboard requests; the app names its case list and
 * payment list endpoints.
 */
public abstract class CitizenServerRequestUtil extends BaseServerRequestUtil {

    /** Whether a request reads lists or uploads data. */
    public enum Requesttype {
        LIST,
        UPLOAD
    }

    protected void sendRequestInternal(String endpoint, JSONSelfServiceRequest request, Requesttype type) {
        request.setRequestType(type.name());
        sendRequest(endpoint, request);
    }

    protected abstract String getCaseListEndpoint();

    protected abstract String getPaymentRequestName();

    public void sendCaseListRequest() {
        sendRequestInternal(getCaseListEndpoint(), new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    public void sendCaseDetailsRequest(String caseID) {
        sendRequestInternal("getCaseDetails", new JSONCaseRequest(caseID), Requesttype.LIST);
    }

    public void sendPaymentsRequest() {
        sendRequestInternal(getPaymentRequestName(), new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    public void sendDashboardRequest() {
        sendRequestInternal("listDashboardItems", new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    /** Request body naming one case. */
    private static class JSONCaseRequest extends JSONSelfServiceRequest {
        @SuppressWarnings("unused")
        private final String caseID;

        JSONCaseRequest(String caseID) {
            this.caseID = caseID;
        }
    }
}
