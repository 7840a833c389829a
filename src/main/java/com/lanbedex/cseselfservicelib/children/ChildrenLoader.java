/*
 * Fetches the children of one case from the server and stores them locally. loadChildren records
 * the case ID in a field and sends an asynchronous request. The response callback moves parsing
 * onto an IO thread, and the parse step writes the list through CSEDataAccessUtil. The case ID
 * field is shared between the request and the callback. A second loadChildren call on the same
 * instance before the response arrives therefore changes which case the first response is saved
 * under. A response with a "data" key is saved as loaded, and anything else is saved as a failed
 * load.
 */
package com.lanbedex.cseselfservicelib.children;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.ChildData;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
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

public class ChildrenLoader {
    private static final String TAG = "ChildLoader";
    private final Context context;
    private final ProgressBar progressBar;
    private String caseID;

    public ChildrenLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
    }

    /**
     * caseID has to be set before the request goes out, because the response handler reads it when
     * it saves.
     */
    public void loadChildren(String caseID) {
        this.caseID = caseID;
        CSEServerRequestUtil serverRequestUtil = new CSEServerRequestUtil();
        // init has to come before sendChildrenRequest, since it attaches the response handler and
        // the progress bar.
        serverRequestUtil.init(context, childrenListServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.sendChildrenRequest(caseID);
    }

    // Parses the response off the calling thread
    private final ServerResponse childrenListServerResponse =
            result -> DMExecutors.ioThread(() -> parseChildrenListServerResponse(result.getJsonResponse()));

    private static final String INFORMATIONAL_MESSAGE = "childrenInformationalText";
    /**
     * A response counts as successful only when it is non-null and has a "data" key. Otherwise
     * null is saved with the flag false, for the same case ID.
     */
    private void parseChildrenListServerResponse(JSONObject jsonResponse) {
        CSEDataAccessUtil dataAccessUtil = CSEDataAccessUtil.getInstance();
        if (jsonResponse != null && jsonResponse.has("data")) {
            List<ChildData> childDataList = parseJSONForChildren(jsonResponse);

            // A missing message is still written, as optString's default value.
            String informationalMessage = jsonResponse.optString(INFORMATIONAL_MESSAGE);
            CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
            // The key joins the children prefix with the case ID, so each case keeps its own
            // message.
            citizenSharedPreferences.setInformationalFor(CSESharedPreferences.CHILDREN_INFORMATIONAL + caseID, informationalMessage);
            dataAccessUtil.saveChildren(childDataList, true, caseID);
        } else {
            dataAccessUtil.saveChildren(null, false, caseID);
        }
    }
    private List<ChildData> parseJSONForChildren(JSONObject jsonResponse) {
        List<ChildData> childrenList = new ArrayList<>();
        try {
            // getJSONArray throws when "data" is not an array. That JSONException is rethrown
            // unchecked below, so nothing is saved.
            JSONArray dataList = jsonResponse.getJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject jsonChild = dataList.getJSONObject(i);
                try {
                    ChildData childData = parseChildData(gson, jsonChild, caseID, i);
                    childrenList.add(childData);
                } catch (JsonSyntaxException e) {
                    LogUtil.error(TAG, "Error converting json to value object '" + jsonChild.toString() + "'.", e);
                    // A single malformed child aborts the whole parse, and saveChildren is never
                    // reached.
                    throw new RuntimeException(e);
                }
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "Error parsing json response...", e);
            throw new RuntimeException(e);
        }
        return childrenList;
    }

    private ChildData parseChildData(Gson gson, JSONObject jsonChild, String caseID, int i) throws JSONException {
        // The object is re-serialised to text so that Gson can map its fields onto ChildData.
        String jsonChildStr = jsonChild.toString(2);
        ChildData childData = gson.fromJson(jsonChildStr, ChildData.class);
        childData.setCaseID(caseID);
        // The index in the response becomes the child's order, so the third entry gets order 2.
        // The adapter uses this order as the child's identity.
        childData.setOrder(i);
        // customData is kept as raw JSON array text. A missing entry or a non-array value leaves
        // it unset.
        JSONArray customFieldsArray = jsonChild.optJSONArray("customData");
        if (customFieldsArray != null) {
            childData.setChildCustomData(customFieldsArray.toString());
        }
        return childData;
    }
}
