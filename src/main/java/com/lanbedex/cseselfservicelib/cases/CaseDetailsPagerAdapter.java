/*
 * Base pager for case detail tabs. It builds generic dynamic fragments from a menu item's type and
 * screen ID, and returns null for other types so that subclasses can choose a fragment by menu ID.
 */
package com.lanbedex.cseselfservicelib.cases;

import androidx.fragment.app.FragmentManager;

import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.dynamic.CaseDynamicScreenTabFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableTabFragment;
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;

abstract class CaseDetailsPagerAdapter extends BaseDetailsPagerAdapter {
	protected final  CaseData caseData;

	CaseDetailsPagerAdapter(CaseData caseData, FragmentManager fm){
		super(fm, false);
		// caseData is assigned before initTabItems runs, so any subclass override it reaches can
		// read caseData.
		this.caseData = caseData;

		initTabItems();
	}

	@Override
	public BaseDetailTabFragment getFragment(JSONMenu menuItem) {
		String screenType = menuItem.getMenuItemType();
		String screenID = menuItem.getScreenID();
		if ("Dynamic".equals(screenType)) {
			return CaseDynamicScreenTabFragment.newInstance(screenID, caseData, menuItem);
		} else if ("DynamicTable".equals(screenType)){
			return CitizenDynamicTableTabFragment.Companion.newInstance(screenID, caseData.getCaseID(), DynamicDataRelatable.RelatableType.CASE, null);
		} else {
			return null;
		}
	}
}
