/*
 * Wraps one private preference file with typed getters and setters for session and settings
 * values. Every setter writes through apply(), so later reads see the change at once while the
 * disk write runs in the background. Missing strings read as null and missing flags as false,
 * except the maps flag. Per-user list flags are keyed by the current auth name, so the auth name
 * must already be stored before those flags are read or written for a user.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The framework's session and settings store. Every instance works on the same preference file,
 * so instances made from any context see the same values.
 */
public class LanbedexSharedPreferences {

    private static final String FILE_NAME = "lanbedex_preferences";
    private static final String SESSION_ID = "sessionID";
    private static final String CURRENT_AUTH_NAME = "currentAuthName";
    private static final String USER_LINK_ID = "userLinkId";
    private static final String USE_MAPS = "useMaps";
    private static final String USER_DYNAMIC_LIST_LOADED = "userDynamicListLoaded_";
    private static final String CURRENCY_CODE = "currencyCode";
    private static final String ONLINE = "online";
    private static final String CONFIG_LOADED = "configLoaded";
    private static final String LOGGED_IN = "loggedIn";
    private static final String LAST_SCREEN = "lastScreen";

    private final Context context;
    private final SharedPreferences sharedPreferences;

    public LanbedexSharedPreferences(Context context) {
        // Holding the application context keeps a passed-in activity from being retained by this
        // object.
        this.context = context.getApplicationContext();
        this.sharedPreferences = this.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public Context getContext() {
        return context;
    }

    public String getSessionID() {
        return sharedPreferences.getString(SESSION_ID, null);
    }

    public void setSessionID(String sessionID) {
        putString(SESSION_ID, sessionID);
    }

    public String getCurrentAuthName() {
        return sharedPreferences.getString(CURRENT_AUTH_NAME, null);
    }

    public void setCurrentAuthName(String authName) {
        putString(CURRENT_AUTH_NAME, authName);
    }

    public String getUserLinkId() {
        return sharedPreferences.getString(USER_LINK_ID, null);
    }

    public void setUserLinkId(String userLinkId) {
        putString(USER_LINK_ID, userLinkId);
    }

    /** Whether address rows show a map; on unless turned off. */
    public boolean isUseMapsEnabled() {
        return sharedPreferences.getBoolean(USE_MAPS, true);
    }

    /** Whether the user dynamic list fullScreenID was loaded for the current user. */
    public boolean isUserDynamicListLoaded(String fullScreenID) {
        return sharedPreferences.getBoolean(userDynamicListKey(fullScreenID), false);
    }

    public void setUserDynamicListLoaded(String fullScreenID, boolean loaded) {
        sharedPreferences.edit().putBoolean(userDynamicListKey(fullScreenID), loaded).apply();
    }

    private String userDynamicListKey(String fullScreenID) {
        // Example: auth name "u1" and screen "s2" give "userDynamicListLoaded_u1_s2". With no auth
        // name stored, the key contains "null", so flags set then are not found once a name is
        // stored.
        return USER_DYNAMIC_LIST_LOADED + getCurrentAuthName() + "_" + fullScreenID;
    }

    public String getCurrencyCode() {
        return sharedPreferences.getString(CURRENCY_CODE, null);
    }

    public void setCurrencyCode(String currencyCode) {
        putString(CURRENCY_CODE, currencyCode);
    }

    /** Whether the user is signed in with a live server session. */
    public boolean isOnline() {
        return sharedPreferences.getBoolean(ONLINE, false);
    }

    public void setOnline(boolean online) {
        sharedPreferences.edit().putBoolean(ONLINE, online).apply();
    }

    public boolean isConfigLoaded() {
        return sharedPreferences.getBoolean(CONFIG_LOADED, false);
    }

    public void setConfigLoaded(boolean configLoaded) {
        sharedPreferences.edit().putBoolean(CONFIG_LOADED, configLoaded).apply();
    }

    public boolean isLoggedIn() {
        return sharedPreferences.getBoolean(LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        sharedPreferences.edit().putBoolean(LOGGED_IN, loggedIn).apply();
    }

    public String getLastScreen() {
        return sharedPreferences.getString(LAST_SCREEN, null);
    }

    public void setLastScreen(String screenID) {
        putString(LAST_SCREEN, screenID);
    }

    /** Wipes every stored value, as on sign-out. */
    public void clear() {
        // This also removes the per-user list flags, configLoaded and the session ID, so every
        // later read falls back to its default.
        sharedPreferences.edit().clear().apply();
    }

    /** Forgets which data was loaded (the flags with "Loaded" in their keys), as when the stored data is cleared. */
    public void clearLoadedFlags() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removals go to the editor, not to the map being looped over, and take effect together in
        // the single apply below.
        for (String key : sharedPreferences.getAll().keySet()) {
            // Matching is by substring, so every per-user list flag goes, because its prefix
            // contains "Loaded". configLoaded is kept by name, and any future key containing
            // "Loaded" would be cleared too.
            if (key.contains("Loaded") && !key.equals(CONFIG_LOADED)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    private void putString(String key, String value) {
        // On the platform, putting a null string has the same effect as removing the key, so the
        // matching getter then returns its null default.
        sharedPreferences.edit().putString(key, value).apply();
    }
}
