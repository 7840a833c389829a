package com.lanbedex.dm.framework.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a details screen: one tab per menu item, titled with the item's title.
 */
public abstract class BaseDetailsPagerAdapter extends FragmentStatePagerAdapter {
    private List<JSONMenu> tabItems = new ArrayList<>();

    public BaseDetailsPagerAdapter(FragmentManager fm, boolean resumeOnlyCurrentFragment) {
        super(fm, resumeOnlyCurrentFragment ? BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT : BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    /**
     * Reads the tabs; subclasses call it once the fields getTabItems needs are set.
     */
    protected void initTabItems() {
        tabItems = getTabItems();
    }

    public abstract List<JSONMenu> getTabItems();

    public abstract BaseDetailTabFragment getFragment(JSONMenu menuItem);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return getFragment(tabItems.get(position));
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabItems.get(position).getTitle();
    }
}
