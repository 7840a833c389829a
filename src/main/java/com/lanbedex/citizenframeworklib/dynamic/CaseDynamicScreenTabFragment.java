/*
 * Shows a dynamic screen filled with one case's values, read from the citizen data store by the
 * case ID kept in the fragment arguments. The case is read once in onCreate and again each time a
 * local "CaseDetailsLoaded" broadcast reports success, after which the screen is reloaded so
 * getDefaultData serves the fresh values. The receiver is registered only between onStart and
 * onStop, so broadcasts sent while the fragment is stopped are not seen.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment;

import java.util.HashMap;

/**
 * A case tab configured as a dynamic screen over the case's values; redrawn when the case's
 * details arrive.
 */
public class CaseDynamicScreenTabFragment extends DynamicScreenFragment {
    private static final String CASE_ID = "caseID";

    /**
     * Re-read from the store rather than kept from newInstance, so it holds the latest read; null
     * until onCreate runs.
     */
    private CaseData caseData;

    private final BroadcastReceiver caseDetailsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "success" extra counts as a failure and leaves the screen as
            // it is.
            if (intent.getBooleanExtra("success", false)) {
                // Order matters: caseData must be refreshed before loadScreen, which draws from
                // getDefaultData.
                readCase();
                loadScreen();
            }
        }
    };

    /**
     * Only the case ID goes into the arguments, so the fragment can be rebuilt from them; menuItem
     * is not stored, and caseData must not be null.
     */
    public static CaseDynamicScreenTabFragment newInstance(String screenID, CaseData caseData, JSONMenu menuItem) {
        CaseDynamicScreenTabFragment fragment = new CaseDynamicScreenTabFragment();
        Bundle args = new Bundle();
        args.putString("screenID", screenID);
        args.putString(CASE_ID, caseData.getCaseID());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readCase();
    }

    /**
     * requireArguments throws when the fragment has no arguments, as when it is built without
     * newInstance.
     */
    private void readCase() {
        caseData = CitizenApplication.getInstance().getCitizenDataProvider().citizenDataAccess()
                .readCase(requireArguments().getString(CASE_ID));
    }

    @Override
    protected HashMap<String, String> getDefaultData() {
        // Depends on readCase having run in onCreate; before that caseData is null.
        return caseData.toMap();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the receiver never outlives the started state.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(caseDetailsReceiver, new IntentFilter("CaseDetailsLoaded"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(caseDetailsReceiver);
        super.onStop();
    }
}
