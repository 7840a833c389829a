package com.lanbedex.citizenframeworklib.data.models;

import org.json.JSONObject;

/**
 * Builds the app's own dashboard cards for item types the framework does not register.
 */
public interface CustomDashboardLoader {

    /**
     * @param jsonObject the item: {"type", "tags", "details"}
     * @return the card, or null for none
     */
    DashboardData parse(JSONObject jsonObject);
}
