/*
 * Fetches one case's health insurance list from the server and stores it locally.
 * loadHealthInsurance keeps the case ID in a field, then sends an asynchronous request. The
 * response callback moves parsing onto the I/O thread. Parsing reads that field to tag every
 * record with the case ID and its index in the data array, and it saves the response's
 * informational text. It then hands the records to CSEDataAccessUtil with a success flag.
 */
package com.lanbedex.cseselfservicelib.health;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.HealthInsuranceData;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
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

public class HealthInsuranceLoader {
    private static final String INFORMATIONAL_MESSAGE = "informationalText";
    private static final String TAG = "HealthInsuranceLoader";

    private final Context context;
    /**
     * Set by each loadHealthInsurance call and read later when the response is parsed, so an
     * instance serves one case at a time.
     */
    private String caseID;
    private final ProgressBar progressBar;

    /**
     * Hands the JSON response to the I/O thread, where parsing and saving take place.
     */
    private final ServerResponse healthInsuranceServerResponse = result -> DMExecutors.ioThread(() -> parseHealthInsuranceServerResponse(result.getJsonResponse()));

    public HealthInsuranceLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
    }

    public void loadHealthInsurance(String caseID) {
        this.caseID = caseID;

        // Prepare and send health insurance request
        CSEServerRequestUtil cseServerRequestUtil = new CSEServerRequestUtil();
        // Each load builds a new request helper, bound to this loader's callback and progress bar,
        // in asynchronous mode.
        cseServerRequestUtil.init(context, healthInsuranceServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        cseServerRequestUtil.sendHealthInsuranceRequest(caseID);
    }

    private void parseHealthInsuranceServerResponse(final JSONObject jsonResponse) {
        CSEDataAccessUtil citizenDataAccess = CSEDataAccessUtil.getInstance();

        // A null response, or one without a "data" key, is saved as a failed load with no records.
        if (jsonResponse != null && jsonResponse.has("data")) {
            List<HealthInsuranceData> healthInsuranceData = parseJSONForHealthInsurance(jsonResponse);
            // optString does not throw when the key is missing.
            String informational = jsonResponse.optString(INFORMATIONAL_MESSAGE);

            // Stored under the same key that CaseHealthInsuranceFragment returns as its
            // informational key.
            new CitizenSharedPreferences(context).setInformationalFor("healthInsuranceInformational" + caseID, informational);

            citizenDataAccess.saveHealthInsuranceData(healthInsuranceData, true, caseID);
        } else {
            citizenDataAccess.saveHealthInsuranceData(null, false, caseID);
        }
    }

    private List<HealthInsuranceData> parseJSONForHealthInsurance(final JSONObject jsonResponse) {
        List<HealthInsuranceData> healthInsuranceData = new ArrayList<>();
        try {
            // getJSONArray throws JSONException if "data" is not an array, and the catch below
            // turns that into a RuntimeException.
            JSONArray data = jsonResponse.getJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonData = data.getJSONObject(i);
                try {
                    HealthInsuranceData healthInsurance = parseHealthInsuranceData(gson, jsonData, caseID, i);
                    healthInsuranceData.add(healthInsurance);
                } catch (JsonSyntaxException ex) {
                    LogUtil.error(TAG, "Error converting json to value object '" + jsonData.toString() + "'.", ex);
                    // One bad record aborts the whole parse, and nothing is saved, because the
                    // exception escapes before saveHealthInsuranceData runs.
                    throw new RuntimeException(ex);
                }
            }
        } catch (JSONException ex) {
            LogUtil.error(TAG, "Error parsing json response...", ex);
            throw new RuntimeException(ex);
        }

        return healthInsuranceData;
    }

    /**
     * Converts a json to a HealthInsuranceData object.
     * The customData field, when present, is stored as its raw JSON array string.
     */
    private HealthInsuranceData parseHealthInsuranceData(final Gson gson, final JSONObject jsonData, final String caseID, final int order) throws JSONException {
        // The object is turned back into text indented by 2 spaces for Gson; the indent does not
        // change the parsed result.
        HealthInsuranceData healthInsuranceData = gson.fromJson(jsonData.toString(2), HealthInsuranceData.class);

        healthInsuranceData.setCaseID(caseID);
        // The order is the index in the data array; for example, the third record gets 2. The
        // adapter later sorts and matches items on this value.
        healthInsuranceData.setOrder(order);

        // optJSONArray returns null when the key is missing or not an array, which leaves
        // customData as Gson set it.
        JSONArray customData = jsonData.optJSONArray("customData");
        if (customData != null) {
            healthInsuranceData.setCustomData(customData.toString());
        }

        return healthInsuranceData;
    }

}
