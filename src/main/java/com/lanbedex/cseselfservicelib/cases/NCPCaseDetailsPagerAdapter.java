/*
 * Supplies the tab menus and tab fragments for a case's detail pager, taking the menus from
 * CSESharedPreferences' NCP case menus for the case's tags and choosing fragments with the NCP_
 * menu IDs.
 */
package com.lanbedex.cseselfservicelib.cases;

import androidx.fragment.app.FragmentManager;

import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.cseselfservicelib.children.CaseChildrenFragment;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.cseselfservicelib.health.CaseHealthInsuranceFragment;
import com.lanbedex.cseselfservicelib.payments.CasePaymentsFragment;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;

import java.util.List;

public class NCPCaseDetailsPagerAdapter extends CaseDetailsPagerAdapter {
	private static final String SCREEN_DETAILS = "NCP_CASE_DETAILS";
	private static final String SCREEN_PAYMENTS = "NCP_PAYMENTS";
	private static final String SCREEN_HEALTH_INSURANCE = "NCP_HEALTH_INSURANCE";
	private static final String SCREEN_CHILDREN = "NCP_CHILDREN";

	public NCPCaseDetailsPagerAdapter(CaseData caseData, FragmentManager fm) {
		super(caseData, fm);
	}

	@Override
	public List<JSONMenu> getTabItems() {
		return CSESharedPreferences.getInstance().getNCPCaseMenus(caseData.getTags());
	}

	@Override
	public BaseDetailTabFragment getFragment(JSONMenu menuItem) {
		// Dynamic and DynamicTable items are built by the base class first. The remaining items
		// must carry one of the four NCP_ IDs, so an ID such as CP_PAYMENTS reaching this adapter
		// throws Invalid Menu ID. The details tab opens CaseInfoFragment with the case alone,
		// while the other three tabs also receive the menu item.
		BaseDetailTabFragment baseDetailTabFragment = super.getFragment(menuItem);
		if (baseDetailTabFragment != null){
			return baseDetailTabFragment;
		}
		switch (menuItem.getMenuItemID()) {
			case SCREEN_PAYMENTS:
				return CasePaymentsFragment.newInstance(caseData, menuItem);
			case SCREEN_CHILDREN:
				return CaseChildrenFragment.newInstance(caseData, menuItem);
			case SCREEN_HEALTH_INSURANCE:
				return CaseHealthInsuranceFragment.newInstance(caseData, menuItem);
			case SCREEN_DETAILS:
				return CaseInfoFragment.newInstance(caseData);
			default:
				throw new RuntimeException("Invalid Menu ID: " + menuItem.getMenuItemID());
		}
	}
}
