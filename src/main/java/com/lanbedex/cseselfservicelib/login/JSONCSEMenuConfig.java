/*
 * Gson model of the initial data's menus object, which splits the menus by their APP, CP_CASE and
 * NCP_CASE keys into app, CP case and NCP case lists. A key that is absent leaves its list null.
 */
package com.lanbedex.cseselfservicelib.login;

import com.lanbedex.dm.framework.json.JSONMenu;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Internal object that represents the "menus" property of an initial data response
 */
class JSONCSEMenuConfig {
    @SerializedName("APP")
    private List<JSONMenu> appMenus;
    @SerializedName("CP_CASE")
    private List<JSONMenu> caseMenusCP;
    @SerializedName("NCP_CASE")
    private List<JSONMenu> caseMenusNCP;

    List<JSONMenu> getAppMenus() {
        return appMenus;
    }

    List<JSONMenu> getCaseMenusCP() {
        return caseMenusCP;
    }

    List<JSONMenu> getCaseMenusNCP() {
        return caseMenusNCP;
    }
}
