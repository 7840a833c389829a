/*
 * Acts as a container card that expands the "casesList" array in its details into one
 * CaseInstanceDashboardData per case. Each child is given a new Dashboard record of type "CASE"
 * with the parent's tags. Its details are rebuilt as JSON, renaming the server keys to the names
 * CaseInstanceDashboardData reads: otherPartyName to otherParty, caseRole to role and balanceDue
 * to balance. The container's own icon and text methods all return null, so only its listed items
 * carry content.
 */
package com.lanbedex.cseselfservicelib.dashboard;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanbedex.citizenframeworklib.data.db.Dashboard;
import com.lanbedex.citizenframeworklib.data.models.DashboardData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleCaseDashboardData extends DashboardData {
    @Override
    public List<DashboardData> listItems() {
        List<DashboardData> dashboardDataList = new ArrayList<>();

        JSONArray casesArray = getDetails().optJSONArray("casesList");
        // A missing or non-array "casesList" gives zero items.
        int caseCount = casesArray == null ? 0 : casesArray.length();
        for (int i = 0; i < caseCount; i++) {
            JSONObject caseData = casesArray.optJSONObject(i);
            DashboardData dashboardData = new CaseInstanceDashboardData();
            Dashboard dashboard = new Dashboard();
            dashboard.setType("CASE");
            dashboard.setTags(getTags());
            LinkedHashMap<String, Object> dashboardDetailsMap = new LinkedHashMap<>();
            dashboardDetailsMap.put("reference", caseData.optString("reference"));
            dashboardDetailsMap.put("caseStatus", caseData.optString("caseStatus"));
            dashboardDetailsMap.put("otherParty", caseData.optString("otherPartyName"));
            dashboardDetailsMap.put("role", caseData.optString("caseRole"));
            // A missing payment amount becomes 0. The child shows the payment line only when
            // lastPaymentDate is present.
            dashboardDetailsMap.put("lastPaymentAmount", caseData.optDouble("lastPaymentAmount", 0D));
            dashboardDetailsMap.put("lastPaymentDate", caseData.optString("lastPaymentDate"));
            // "balance" is added only when "balanceDue" exists, so a case without it shows no
            // balance line.
            if(caseData.has("balanceDue")) {
                dashboardDetailsMap.put("balance", caseData.optDouble("balanceDue", 0D));
            }

            dashboardDetailsMap.put("caseID", caseData.optString("caseID"));
            // LinkedHashMap keeps insertion order, so the JSON keys follow the order in which they
            // are put here.
            dashboard.setDetails(new Gson().toJson(dashboardDetailsMap));
            dashboardData.setDetailsFromDBObject(dashboard);
            dashboardDataList.add(dashboardData);
        }

        return dashboardDataList;
    }

    @Override
    public Drawable getIcon(Context context) {
        return null;
    }

    @Override
    public String getPrimaryText(Context context) {
        return null;
    }

    @Override
    public String getSecondaryText(Context context) {
        return null;
    }

    @Override
    public String getDescriptionText(Context context) {
        return null;
    }
}
