/*
 * Fetches the payments of one case from the server and stores what comes back. loadPaymentsForCase
 * sends an asynchronous request whose callback is bound to the case ID. When the response arrives,
 * the callback moves parsing onto an IO thread. There Gson turns each item of the "data" array
 * into a PaymentData tagged with the case ID and its position, and the informational text is
 * stored under a per-case preference key. Any payable types are passed to savePayableTypes, and
 * the list is saved with the flag true. A null response or one without "data" saves null with the
 * flag false.
 */
package com.lanbedex.cseselfservicelib.payments;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.citizenframeworklib.payments.PaymentsLoader;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSEPaymentsLoader extends PaymentsLoader {
    private static final String TAG = "CSEPaymentsLoader";
    private static final String PAYABLE_TYPES = "payableTypes";
    private static final String INFORMATIONAL_MESSAGE = "informationalText";

    private final Context context;
    private final ProgressBar progressBar;

    /**
     * Builds a callback that captures the case ID, so parsing and saving for this request always
     * use its own case even when several requests overlap.
     */
    private ServerResponse casePaymentsServerResponse(final String caseID) {
        return result -> DMExecutors.ioThread(() -> parseCasePaymentsServerResponse(result.getJsonResponse(), caseID));
    }

    public CSEPaymentsLoader(Context context, ProgressBar progressBar) {
        super(context, progressBar);

        // Dependency injection runs right after the superclass constructor, before the context and
        // progress bar fields are assigned.
        CSInjectionWrapper.getInstance().getCseApplication().csComponent.inject(this);

        this.context = context;
        this.progressBar = progressBar;
    }

    /**
     * Each request's callback keeps its own case ID to tag and save the results, so a second call
     * before the first response returns saves each under its own case.
     */
    public void loadPaymentsForCase(String caseID) {
        CSEServerRequestUtil serverRequestUtil = new CSEServerRequestUtil();
        serverRequestUtil.init(context, casePaymentsServerResponse(caseID), progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.sendCasePaymentsRequest(caseID);
    }

    private void parseCasePaymentsServerResponse(final JSONObject response, final String caseID) {
        CSEDataAccessUtil dataAccess = CSEDataAccessUtil.getInstance();

        // An empty "data" array still counts as present and saves an empty list with the flag
        // true; only a null response or a missing key takes the false branch.
        if (response != null && response.has("data")) {
            List<PaymentData> casePayments = parseJSONForCasePayments(response, caseID);

            // The preference key is the shared prefix plus the case ID, so each case keeps its own
            // informational text.
            String paymentInformational = response.optString(INFORMATIONAL_MESSAGE);
            CitizenSharedPreferences citizenPrefs = new CitizenSharedPreferences(context);
            citizenPrefs.setInformationalFor(CSESharedPreferences.CASE_PAYMENTS_INFORMATIONAL + caseID, paymentInformational);

            dataAccess.saveCasePayments(casePayments, true, caseID);
        } else {
            dataAccess.saveCasePayments(null, false, caseID);
        }
    }

    private List<PaymentData> parseJSONForCasePayments(final JSONObject response, final String caseID) {
        List<PaymentData> casePayments = new ArrayList<>();
        Gson gson = new Gson();

        try {
            final JSONArray casePaymentItems = response.getJSONArray("data");

            // The loop index becomes the item's order, so the third array element gets order 2,
            // which keeps the server's sequence.
            for (int i = 0; i < casePaymentItems.length(); i++) {
                final JSONObject dataObject = casePaymentItems.getJSONObject(i);

                try {
                    PaymentData paymentDataValueObject = parsePaymentData(gson, dataObject, caseID, i);
                    casePayments.add(paymentDataValueObject);
                } catch (JsonSyntaxException e) {
                    LogUtil.error(TAG, "Error converting json to value object '" + dataObject.toString() + "'.", e);
                    throw new RuntimeException(e);
                }
            }

            // Payable types are optional; when present they are saved before the payment list is
            // returned, so they are stored even though the payments are saved later.
            if (response.has(PAYABLE_TYPES)) {
                final JSONArray jsonPayableTypes = response.getJSONArray(PAYABLE_TYPES);
                savePayableTypes(gson, jsonPayableTypes, caseID);
            }
        } catch (JSONException ex) {
            LogUtil.error(TAG, "Error parsing json response...", ex);
            throw new RuntimeException(ex);
        }

        return casePayments;
    }

    private PaymentData parsePaymentData(Gson gson, JSONObject paymentObject, String caseID, int order) throws JSONException {
        // Gson maps the JSON fields onto PaymentData by name; caseID and order are set afterwards,
        // so they replace any same-named values from the JSON.
        PaymentData paymentData = gson.fromJson(paymentObject.toString(2), PaymentData.class);
        paymentData.setCaseID(caseID);
        paymentData.setOrder(order);

        // paymentCustomData is kept as a raw JSON array string; when the key is missing or not an
        // array, the field is left as Gson set it.
        JSONArray paymentCustomDataJson = paymentObject.optJSONArray("paymentCustomData");
        if (paymentCustomDataJson != null) {
            paymentData.setPaymentCustomData(paymentCustomDataJson.toString());
        }
        return paymentData;
    }
}
