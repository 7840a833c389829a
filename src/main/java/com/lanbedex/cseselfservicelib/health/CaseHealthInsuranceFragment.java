/*
 * Shows the health insurance records of one case as a tab list by filling in the hooks of the
 * framework's detail tab list fragment. Only the case ID travels in the fragment arguments.
 * onCreate reads the full case again from CSEDataAccessUtil, and every later hook uses that
 * caseData, so onCreate must run before any of them. The case role picks the details screen. The
 * case ID makes the broadcast action and the informational key unique for each case.
 */
package com.lanbedex.cseselfservicelib.health;

import android.os.Bundle;

import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.HealthInsuranceData;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.json.JSONMenu;

import java.util.List;

public class CaseHealthInsuranceFragment extends CitizenDetailsTabListFragment {
    private static final String CASE_ID = "caseID";

    private CaseData caseData;

    public static CaseHealthInsuranceFragment newInstance(CaseData caseData, JSONMenu menu) {
        CaseHealthInsuranceFragment fragment = new CaseHealthInsuranceFragment();

        Bundle args = new Bundle();
        // Because only the ID is stored, the case is read again from data access in onCreate,
        // including when the fragment is recreated from its arguments.
        args.putString(CASE_ID, caseData.getCaseID());
        addMenuArguments(menu, args);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String caseId = getArguments().getString(CASE_ID);
        caseData = CSEDataAccessUtil.getInstance().readCase(caseId);
    }

    @Override
    protected BaseDetailAdapter<HealthInsuranceData> getAdapter() {
        List<HealthInsuranceData> healthInsurance = CSEDataAccessUtil.getInstance().listHealthInsurances(caseData.getCaseID());
        // Role "CP" selects the CP details screen; every other role value falls through to the NCP
        // one.
        String detailsScreenID = caseData.getCaseRole().equals("CP") ? "CP_HEALTH_INSURANCE_DETAILS" : "NCP_HEALTH_INSURANCE_DETAILS";

        return new HealthInsuranceAdapter(healthInsurance, detailsScreenID);
    }

    @Override
    protected boolean isDataLoaded() {
        return CSESharedPreferences.getInstance().isHealthInsuranceLoaded(caseData.getCaseID());
    }

    @Override
    protected void loadData(boolean manualRefresh) {
        CSEDataAccessUtil.getInstance().loadHealthInsurance(requireContext(), caseData.getCaseID(), manualRefresh, getProgressBar());
    }

    @Override
    protected String getDataLoadedBroadcastAction() {
        // The case ID suffix keeps broadcasts for different cases apart; for example, case "42"
        // gives "healthInsuranceLoaded42".
        return "healthInsuranceLoaded" + caseData.getCaseID();
    }

    @Override
    protected String getInformationalKey() {
        // Matches the key that HealthInsuranceLoader stores the informational text under, so the
        // two must change together.
        return "healthInsuranceInformational" + caseData.getCaseID();
    }

    @Override
    protected String getOnlineEmptyText() {
        return getString(R.string.health_insurance_empty);
    }
}
