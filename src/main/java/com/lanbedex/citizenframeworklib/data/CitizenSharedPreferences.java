/*
 * Keeps citizen settings in SharedPreferences, with most methods reading or writing a single key.
 * Per-case and per-informational entries use keys made by appending the id to a fixed prefix. Menu
 * lists are written as Gson JSON and read back into new lists, which can be filtered by tag.
 * Writes use apply, so the value changes in memory at once and reaches disk in the background.
 * Storing a changed informational text clears its dismissal flag, so the text is shown again.
 */
package com.lanbedex.citizenframeworklib.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Citizen settings on top of the framework's: menus (stored as Gson JSON), informational texts,
 * payment load flags and the payment counts behind the app rating prompt.
 */
public class CitizenSharedPreferences extends LanbedexSharedPreferences {

    private static final String MENUS_APP = "menuApp";
    private static final String CASE_PAYMENTS_LOADED = "casePaymentsLoaded";
    private static final String PAYMENTS_LOADED = "paymentsLoaded";
    private static final String PDF_COVER_IMAGE_PROCESSING = "pdfCoverImageProcessing";
    private static final String INFORMATIONAL = "informational_";
    private static final String SHOW_INFORMATIONAL = "showInformational_";
    private static final String MIN_PAYMENTS_FOR_RATING = "minPaymentsForRating";
    private static final String PAYMENT_COUNT = "paymentCount";
    private static final String LAST_MADE_PAYMENT_SUCCESS = "lastMadePaymentSuccess";
    /**
     * The rating threshold returned until another value has been stored.
     */
    private static final int DEFAULT_MIN_PAYMENTS_FOR_RATING = 3;

    public CitizenSharedPreferences(Context context) {
        super(context);
    }

    /** The menus stored under menuKey whose tags are empty or share a tag with the given ones. */
    public List<JSONMenu> getJSONMenus(String menuKey, String[] tags) {
        // A null tags array counts as no tags, so only untagged menus match.
        List<String> wanted = tags == null ? new ArrayList<>() : Arrays.asList(tags);
        List<JSONMenu> menus = new ArrayList<>();
        for (JSONMenu menu : readMenus(menuKey)) {
            String[] menuTags = menu.getTags();
            // A menu with null or empty tags matches any request. Otherwise one shared tag is
            // enough: menu tags [a, b] with wanted tags [b] match at i=1. The loop stops at the
            // first match, and it never runs for null menuTags because matches is already true.
            boolean matches = menuTags == null || menuTags.length == 0;
            for (int i = 0; !matches && i < menuTags.length; i++) {
                matches = wanted.contains(menuTags[i]);
            }
            if (matches) {
                menus.add(menu);
            }
        }
        return menus;
    }

    public List<JSONMenu> getAppMenus() {
        return readMenus(MENUS_APP);
    }

    public void saveAppMenus(List<JSONMenu> menus) {
        setJSONMenuList(MENUS_APP, menus);
    }

    protected void setJSONMenuList(String key, List<JSONMenu> menus) {
        // Overwrites any list stored under key; readMenus reads this JSON array back.
        getSharedPreferences().edit().putString(key, new Gson().toJson(menus)).apply();
    }

    private List<JSONMenu> readMenus(String key) {
        // A missing key reads as "[]", which gives an empty list, and a null from Gson also
        // becomes an empty list. The result is copied into an ArrayList so callers can add or
        // remove items.
        JSONMenu[] menus = new Gson().fromJson(getSharedPreferences().getString(key, "[]"), JSONMenu[].class);
        return menus == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(menus));
    }

    public boolean isCasePaymentsLoaded(String caseID) {
        // The flag is kept per case: the key is the prefix joined with caseID, so "42" gives
        // casePaymentsLoaded42. A case that was never set reads false.
        return getSharedPreferences().getBoolean(CASE_PAYMENTS_LOADED + caseID, false);
    }

    public void setCasePaymentsLoaded(String caseID) {
        getSharedPreferences().edit().putBoolean(CASE_PAYMENTS_LOADED + caseID, true).apply();
    }

    public boolean isPaymentsLoaded() {
        return getSharedPreferences().getBoolean(PAYMENTS_LOADED, false);
    }

    public void setPaymentsLoaded(boolean loaded) {
        getSharedPreferences().edit().putBoolean(PAYMENTS_LOADED, loaded).apply();
    }

    public void setPdfCoverImageProcessing(boolean processing) {
        getSharedPreferences().edit().putBoolean(PDF_COVER_IMAGE_PROCESSING, processing).apply();
    }

    public String getInformationalFor(String key) {
        // Returns null when no text has been stored for key.
        return getSharedPreferences().getString(INFORMATIONAL + key, null);
    }

    /** Stores the text; a text that differs from the stored one is shown again even if dismissed. */
    public void setInformationalFor(String key, String text) {
        // The old text is read before the write so the new one can be compared with it.
        String old = getInformationalFor(key);
        SharedPreferences.Editor editor = getSharedPreferences().edit().putString(INFORMATIONAL + key, text);
        // The flag is removed rather than set, so showInformationalFor falls back to its default
        // of true. A null text or an unchanged text keeps the user's choice.
        if (text != null && !text.equals(old)) {
            editor.remove(SHOW_INFORMATIONAL + key);
        }
        editor.apply();
    }

    /** Whether the informational of key should be shown; true until the user dismisses it. */
    public boolean showInformationalFor(String key) {
        return getSharedPreferences().getBoolean(SHOW_INFORMATIONAL + key, true);
    }

    public void setShowInformationalFor(String key, boolean show) {
        getSharedPreferences().edit().putBoolean(SHOW_INFORMATIONAL + key, show).apply();
    }

    public int getMinPaymentsForRating() {
        // Gives 3 until setMinPaymentsForRating stores a value.
        return getSharedPreferences().getInt(MIN_PAYMENTS_FOR_RATING, DEFAULT_MIN_PAYMENTS_FOR_RATING);
    }

    public void setMinPaymentsForRating(int minPayments) {
        getSharedPreferences().edit().putInt(MIN_PAYMENTS_FOR_RATING, minPayments).apply();
    }

    public int getPaymentCount() {
        return getSharedPreferences().getInt(PAYMENT_COUNT, 0);
    }

    public void incrementPaymentCount() {
        // The count starts at 0 when nothing is stored, so the first call stores 1.
        getSharedPreferences().edit().putInt(PAYMENT_COUNT, getPaymentCount() + 1).apply();
    }

    public boolean isLastMadePaymentSuccess() {
        // Reads false until a payment result has been stored.
        return getSharedPreferences().getBoolean(LAST_MADE_PAYMENT_SUCCESS, false);
    }

    public void setLastMadePaymentSuccess(boolean success) {
        getSharedPreferences().edit().putBoolean(LAST_MADE_PAYMENT_SUCCESS, success).apply();
    }

    /** Data offered to forms as external data: the user's currency code. */
    public JSONObject getFormsExternalData() {
        JSONObject data = new JSONObject();
        try {
            // A checked JSONException is rethrown as an unchecked one, so callers need no catch.
            data.put("currencyCode", getCurrencyCode());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    protected BaseFileCacheUtil getFileCacheUtil() {
        // Fetched from the application's data provider on each call, not held by this class.
        return CitizenApplication.getInstance().getCitizenDataProvider().provideBaseFileCacheUtil();
    }

    /**
     * Writes script to formFilesPath/&lt;formTypeName&gt;_v&lt;version&gt;&lt;suffix&gt;.xml and stores a new version
     * row for it. The unused and flag arguments are accepted for callers' sake and not used here.
     */
    protected FormTypeVersion createFormTypeVersion(FormType formType, int version, boolean receiptAvailable,
                                                    String formFilesPath, FormTypeVersionDao dao, String script,
                                                    Object unused, String suffix, boolean flag1, boolean flag2)
            throws Exception {
        // Only the dao is called: the used arguments are passed in its order, with path and suffix
        // before script.
        return dao.createVersion(formType, version, receiptAvailable, formFilesPath, suffix, script);
    }
}
