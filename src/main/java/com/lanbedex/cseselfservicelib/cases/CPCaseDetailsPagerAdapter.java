/*
 * Supplies the tab menus and tab fragments for a case's detail pager, taking the menus from
 * CSESharedPreferences' CP case menus for the case's tags.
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

public class CPCaseDetailsPagerAdapter extends CaseDetailsPagerAdapter {
	private static final String SCREEN_DETAILS = "CP_CASE_DETAILS";
	private static final String SCREEN_PAYMENTS = "CP_PAYMENTS";
	private static final String SCREEN_HEALTH_INSURANCE = "CP_HEALTH_INSURANCE";
	private static final String SCREEN_CHILDREN = "CP_CHILDREN";

	public CPCaseDetailsPagerAdapter(CaseData caseData, FragmentManager fm) {
		super(caseData, fm);
	}

	@Override
	public List<JSONMenu> getTabItems() {
		return CSESharedPreferences.getInstance().getCPCaseMenus(caseData.getTags());
	}

	@Override
	public BaseDetailTabFragment getFragment(JSONMenu menuItem) {
		// Menu types take precedence over IDs. An item of type Dynamic or DynamicTable gets the
		// base class's generic fragment even if its ID is CP_PAYMENTS; only other items are
		// matched by ID. Any ID outside the four constants throws, so every menu entry of another
		// type needs one of these IDs.
		BaseDetailTabFragment baseDetailTabFragment = super.getFragment(menuItem);
		if (baseDetailTabFragment != null){
			return baseDetailTabFragment;
		}
		switch (menuItem.getMenuItemID()) {
			case SCREEN_DETAILS:
				return CaseInfoFragment.newInstance(caseData);
			case SCREEN_HEALTH_INSURANCE:
				return CaseHealthInsuranceFragment.newInstance(caseData, menuItem);
			case SCREEN_PAYMENTS:
				return CasePaymentsFragment.newInstance(caseData, menuItem);
			case SCREEN_CHILDREN:
				return CaseChildrenFragment.newInstance(caseData, menuItem);
			default:
				throw new RuntimeException("Invalid Menu ID: " + menuItem.getMenuItemID());
		}
	}
}
