/*
 * Turns a dashboard JSON entry into a card. Only an "APPLICATIONS" entry whose details are missing
 * or show a casesCount of 0 gives an ApplicationDashboardData. Every other entry returns null,
 * including an "APPLICATIONS" entry with casesCount 3.
 */
package com.lanbedex.cseselfservicelib.dashboard;

import com.lanbedex.citizenframeworklib.data.models.CustomDashboardLoader;
import com.lanbedex.citizenframeworklib.data.models.DashboardData;

import org.json.JSONObject;

public class CSEDashboardLoader implements CustomDashboardLoader {
    @Override
    public DashboardData parse(JSONObject jsonObject) {
        String type = jsonObject.optString("type");
        DashboardData dashboardData = null;
        if("APPLICATIONS".equals(type)) {
            JSONObject details = jsonObject.optJSONObject("details");
            if(details == null || details.optInt("casesCount", 0) == 0) {
                dashboardData = new ApplicationDashboardData();
            }
        }

        return dashboardData;
    }
}
