/*
 * Sends the login request and, on a successful reply, rebuilds local data from it. It clears the
 * citizen data, streams the "initialData" object field by field into stores and preferences, saves
 * the session ID, then marks the user signed in and tells the activity. Fields the framework does
 * not handle go to parseAdditionalInitialData, and unclaimed ones are skipped. A failure while
 * reading goes to the activity's onLoginFailed and leaves the sign-in flags unset.
 */
package com.lanbedex.citizenframeworklib.login;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.CodeLookupEntryDao;
import com.lanbedex.dm.framework.db.DynamicScreen;
import com.lanbedex.dm.framework.db.DynamicScreenDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONBaseRequest;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Signs the user in and stores the initial data of the reply, read field by field; the app stores its own
 * fields (menus, custom texts, anything else) through the hooks.
 *
 * @param <T> the app's model of the initial data
 */
public abstract class CitizenLoginRequestUtil<T extends JSONInitialData> {
    private static final String TAG = "CitizenLoginRequestUtil";

    /**
     * Package-private so the members injector can fill them; onLoginResult uses citizenDataAccess
     * and analyticsTracker, so those must be set before a reply arrives.
     */
    CitizenDataAccess citizenDataAccess;
    SupportedCardsPreference supportedCardsPreference;
    AnalyticsTracker analyticsTracker;
    BaseFileCacheUtil fileCacheUtil;

    private final CitizenLoginActivity activity;
    private final ProgressBar progressBar;

    protected CitizenLoginRequestUtil(CitizenLoginActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    /**
     * Receives the reader positioned on the "menus" value and must consume exactly that value, or
     * the next nextName call misreads the stream.
     */
    protected abstract void parseMenuConfig(JsonReader reader);

    /**
     * Called once after the whole object is read, with null when the reply had no "customTexts".
     */
    protected abstract void saveAdditionalCustomTexts(Map<String, String> customTexts);

    /** @return true when the field was read from the reader */
    protected abstract boolean parseAdditionalInitialData(String jsonFieldName, JsonReader jsonReader);

    public void login(String username, String password) {
        CitizenServerRequestUtil requestUtil = CitizenApplication.getInstance().getCitizenDataProvider().citizenServerRequestUtil();
        // The callback keeps the user name, so onLoginResult can store it once the reply is read.
        requestUtil.init(activity, result -> onLoginResult(username, result), progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        requestUtil.sendRequest("login", new JSONLoginRequest(username, password));
    }

    private void onLoginResult(String username, HTTPResult result) {
        if (!result.isSuccess()) {
            activity.onLoginFailed(result.getErrorMessage());
            return;
        }
        CitizenDataProvider provider = CitizenApplication.getInstance().getCitizenDataProvider();
        CitizenSharedPreferences preferences = provider.citizenSharedPreferences();
        try {
            JSONObject reply = result.getJsonResponse();
            // The old citizen data is cleared before the new data is read, so none of it is mixed
            // with the new reply.
            citizenDataAccess.clearData();
            // The org.json object is turned back into text so Gson's streaming reader can walk it
            // field by field.
            readInitialData(new JsonReader(new StringReader(reply.getJSONObject("initialData").toString())), preferences);
            // Read after the initial data, so a reply whose initial data fails to parse stores no
            // session ID.
            preferences.setSessionID(reply.getString("sessionID"));
        } catch (Exception e) {
            LogUtil.error(TAG, "The login reply could not be read", e);
            activity.onLoginFailed(e.getMessage());
            return;
        }
        // Reached only when every field parsed; the flags are set only on this path.
        preferences.setCurrentAuthName(username);
        preferences.setOnline(true);
        preferences.setConfigLoaded(true);
        preferences.setLoggedIn(true);
        provider.formOverviewSession().onNewSession();
        analyticsTracker.trackEvent("login", new Bundle());
        activity.onLoginSuccess();
    }

    private void readInitialData(JsonReader reader, CitizenSharedPreferences preferences) throws Exception {
        Gson gson = new Gson();
        // Stays null when the reply has no "customTexts" field, and the hook then receives null.
        Map<String, String> customTexts = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "menus":
                    parseMenuConfig(reader);
                    break;
                case "customTexts":
                    // Kept until the end, because saveAdditionalCustomTexts runs only after all
                    // fields are read.
                    customTexts = gson.fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
                    break;
                case "dynamicScreens":
                    // parseReader consumes the whole array value from the stream, keeping the
                    // reader on the next name.
                    saveDynamicScreens(JsonParser.parseReader(reader).getAsJsonArray());
                    break;
                case "codeTables":
                    saveCodeTables(Arrays.asList(gson.<CodeLookupEntry[]>fromJson(reader, CodeLookupEntry[].class)));
                    break;
                case "currencyCode":
                    preferences.setCurrencyCode(reader.nextString());
                    break;
                case "minPaymentsForRating":
                    preferences.setMinPaymentsForRating(reader.nextInt());
                    break;
                case "userLinkId":
                    preferences.setUserLinkId(reader.nextString());
                    break;
                case "formTypes":
                    // The Gson tree is printed and parsed again because LocalFormLoader takes an
                    // org.json array.
                    activity.localFormLoader.saveFormTypes(new JSONArray(JsonParser.parseReader(reader).toString()));
                    break;
                default:
                    // A false result means the hook did not consume the value, so skipValue passes
                    // over it to keep the reader aligned.
                    if (!parseAdditionalInitialData(name, reader)) {
                        reader.skipValue();
                    }
            }
        }
        reader.endObject();
        // Called even when the hook got no texts, passing null in that case.
        saveAdditionalCustomTexts(customTexts);
    }

    /**
     * Each screen is keyed by its "screenID" member and stored with its full JSON text; a
     * definition without "screenID" throws a NullPointerException, since Gson's get returns null
     * for a missing member.
     */
    private void saveDynamicScreens(JsonArray definitions) {
        List<DynamicScreen> screens = new ArrayList<>();
        for (JsonElement definition : definitions) {
            screens.add(new DynamicScreen(definition.getAsJsonObject().get("screenID").getAsString(), definition.toString()));
        }
        // The list is built before the transaction, so a bad definition throws before anything is
        // written; replaceAll swaps in all screens at once.
        Transaction.run(() -> DynamicScreenDao.getInstance().replaceAll(screens));
    }

    private void saveCodeTables(List<CodeLookupEntry> entries) {
        Transaction.run(() -> CodeLookupEntryDao.getInstance().replaceAll(entries));
        // Re-initialised after the entries are stored, so later lookups see the new tables.
        CodeLookupCollection.init(activity.getApplication());
    }

    /** Body of the login request. */
    private static class JSONLoginRequest extends JSONBaseRequest {
        @SuppressWarnings("unused")
        private final String username;
        @SuppressWarnings("unused")
        private final String password;

        JSONLoginRequest(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }
}
