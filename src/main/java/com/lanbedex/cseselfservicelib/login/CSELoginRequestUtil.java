/*
 * Extends the citizen login flow to read this app's parts of the initial data response and store
 * them in CSESharedPreferences. Each of the three overrides handles one piece of the response. The
 * menus object becomes app, CP case and NCP case menus. The custom texts supply the payment button
 * title. A "paymentTypes" field is read as the list of payment types.
 */
package com.lanbedex.cseselfservicelib.login;

import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity;
import com.lanbedex.citizenframeworklib.login.CitizenLoginRequestUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;
import com.lanbedex.cseselfservicelib.payments.JSONPaymentType;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.util.Map;

public class CSELoginRequestUtil extends CitizenLoginRequestUtil<CSEInitialDataResponse> {

    private static final String MAKE_PAYMENT_BUTTON_TEXT = "MAKE_PAYMENT_BUTTON_TITLE";

    /**
     * Create a new CSELoginRequestUtil instance
     *
     * @param progressBar activity progress bar
     */
    CSELoginRequestUtil(CitizenLoginActivity citizenLoginActivity, ProgressBar progressBar) {
        super(citizenLoginActivity, progressBar);

        // inject ourselves
        CSInjectionWrapper.getInstance().getCseApplication().csComponent.inject(this);
    }

    @Override
    protected void parseMenuConfig(JsonReader reader) {
        CSESharedPreferences preferences = CSESharedPreferences.getInstance();
        // Gson reads the menus object straight from the stream; its APP, CP_CASE and NCP_CASE keys
        // map onto JSONCSEMenuConfig.
        JSONCSEMenuConfig menuConfig = new Gson().fromJson(reader, JSONCSEMenuConfig.class);

        // Save app menus
        preferences.saveAppMenus(menuConfig.getAppMenus());

        // Save case menus
        preferences.saveCPCaseMenus(menuConfig.getCaseMenusCP());
        preferences.saveNCPCaseMenus(menuConfig.getCaseMenusNCP());
    }

    @Override
    protected void saveAdditionalCustomTexts(Map<String, String> customTexts) {
        // A null map or a missing key still reaches the setter, which then receives null.
        String paymentButtonTitle= null;
        if(customTexts != null && customTexts.containsKey(MAKE_PAYMENT_BUTTON_TEXT)){
            paymentButtonTitle = customTexts.get(MAKE_PAYMENT_BUTTON_TEXT);
        }

        CSESharedPreferences.getInstance().setPaymentButtonText(paymentButtonTitle);
    }

    @Override
    protected boolean parseAdditionalInitialData(String jsonFieldName, JsonReader jsonReader){
        if ("paymentTypes".equals(jsonFieldName)) {
            // Parse response
            JSONPaymentType[] paymentTypes = new Gson().fromJson(jsonReader, JSONPaymentType[].class);

            // Save payment types
            CSESharedPreferences.getInstance().savePaymentTypes(paymentTypes);
            // Returning true marks the field as handled after its value has been read from the
            // stream; any other field name returns false without touching the reader.
            return true;
        }

        return false;
    }

}
