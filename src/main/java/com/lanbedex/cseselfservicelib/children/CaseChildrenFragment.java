/*
 * Lists the children of a single case as a tab in the case details screen. newInstance puts only
 * the case ID into the fragment arguments, and onCreate reads the full case back from
 * CSEDataAccessUtil. Every later override uses caseData, so they all depend on onCreate having run
 * first. The adapter gets the case's stored children and a details screen chosen by the case role.
 * Loading and the loaded flag are both keyed by the case ID.
 */
package com.lanbedex.cseselfservicelib.children;

import android.os.Bundle;

import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.ChildData;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.json.JSONMenu;

import java.util.List;

public class CaseChildrenFragment extends CitizenDetailsTabListFragment {
    private static final String CASE_ID = "caseID";

    private CaseData caseData;

    /**
     * Only the case ID is stored, not the CaseData object. The case is read again in onCreate.
     */
    public static CaseChildrenFragment newInstance(CaseData caseData, JSONMenu jsonMenu) {
        CaseChildrenFragment fragment = new CaseChildrenFragment();

        Bundle args = new Bundle();
        args.putString(CASE_ID, caseData.getCaseID());
        addMenuArguments(jsonMenu, args);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment has no arguments, so the fragment has to be
        // built through newInstance.
        String caseID = requireArguments().getString(CASE_ID);
        caseData = CSEDataAccessUtil.getInstance().readCase(caseID);
    }

    @Override
    protected BaseDetailAdapter<ChildData> getAdapter() {
        String detailsScreenID;

        // Only the role "CP" selects the CP screen. Any other role, including null, gets the NCP
        // screen, because "CP".equals(null) is false.
        if ("CP".equals(caseData.getCaseRole())) {
            detailsScreenID = "CP_CHILD_DETAILS";
        } else {
            detailsScreenID = "NCP_CHILD_DETAILS";
        }

        DynamicScreenData dynamicScreenData = DynamicScreenLoader.readIfExists(detailsScreenID);
        // Rows become clickable only when the screen definition exists and has at least one field.
        // A missing screen or an empty one leaves the rows disabled.
        boolean showDetails = dynamicScreenData != null && dynamicScreenData.getFields().size() > 0;
        List<ChildData> children = CSEDataAccessUtil.getInstance().listChildren(caseData.getCaseID());
        return new ChildrenAdapter(children, showDetails, getContext(), detailsScreenID);
    }

    @Override
    protected boolean isDataLoaded() {
        return CSESharedPreferences.getInstance().isChildrenLoaded(caseData.getCaseID());
    }

    @Override
    protected void loadData(boolean syncNow) {
        CSEDataAccessUtil.getInstance().loadChildren(requireContext(), caseData.getCaseID(), syncNow, getProgressBar());
    }

    @Override
    protected String getDataLoadedBroadcastAction() {
        return "childrenLoaded";
    }

    @Override
    protected String getInformationalKey() {
        // The key is scoped to the case, so case ID "42" gives "childInformational42".
        return "childInformational" + caseData.getCaseID();
    }

    @Override
    protected int getOnlineEmptyImageResID() {
        return R.drawable.client_empty;
    }

    @Override
    protected String getOnlineEmptyText() {
        return getString(R.string.children_empty);
    }
}
