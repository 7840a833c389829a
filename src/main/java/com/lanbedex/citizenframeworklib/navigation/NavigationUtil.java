/*
 * Maps screen IDs to NavigationItem records for menus and screens. The fixed "DASHBOARD" ID yields
 * a dashboard item built here, and any other ID is looked up among the custom navigator's items.
 * listNavigationItems walks the app menus stored in the citizen shared preferences and pairs each
 * menu item ID with the item that getNavigationItem resolves for it. One instance is held in a
 * static field; init must run before getInstance, which throws otherwise. Case navigation hands
 * straight off to the case details activity.
 */
package com.lanbedex.citizenframeworklib.navigation;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.dashboard.DashboardFragment;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.ScreenNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves navigation screen IDs to their screens: "DASHBOARD" to the dashboard, others to the
 * custom navigator's items; opens cases.
 */
public class NavigationUtil implements ScreenNavigator {
    public static final String DASHBOARD = "DASHBOARD";

    /**
     * Set by init; each init call replaces it with a new object.
     */
    private static NavigationUtil instance;

    /**
     * Keeps nothing from the context.
     */
    public NavigationUtil(Context context) {
    }

    /**
     * Creates a new instance on every call and drops any earlier one.
     */
    public static void init(Context context) {
        instance = new NavigationUtil(context);
    }

    /**
     * Throws a RuntimeException until init has run at least once.
     */
    public static NavigationUtil getInstance() {
        if (instance == null) {
            throw new RuntimeException("NavigationUtil accessed before initialisation.");
        }
        return instance;
    }

    @Override
    public void navigateToCase(FragmentActivity activity, String caseID, ProgressBar progressBar) {
        CaseDetailsActivity.launchActivity(activity, caseID, false);
    }

    /**
     * The screens of the APP menus stored at sign-in, in menu order; unknown IDs are left out.
     */
    public List<Pair<String, NavigationItem>> listNavigationItems() {
        List<Pair<String, NavigationItem>> items = new ArrayList<>();
        // Results follow the order of the stored app menus. A menu whose ID resolves to null,
        // being neither DASHBOARD nor a custom item, is skipped, so the list can be shorter than
        // the menus or empty.
        for (JSONMenu menu : CitizenApplication.getInstance().getCitizenDataProvider().citizenSharedPreferences().getAppMenus()) {
            NavigationItem item = getNavigationItem(menu.getMenuItemID());
            if (item != null) {
                // The menu ID is kept next to the item so a selection can be mapped back to its
                // screen ID.
                items.add(new Pair<>(menu.getMenuItemID(), item));
            }
        }
        return items;
    }

    /**
     * The screen of an ID, or null when the ID is unknown.
     */
    public NavigationItem getNavigationItem(String screenID) {
        // The constant comes first, so a null screenID compares false instead of throwing. A new
        // dashboard item is built on each call.
        if (DASHBOARD.equals(screenID)) {
            return new NavigationItem(R.string.navigation_menu_dashboard, R.string.screen_title_dashboard,
                    R.drawable.ic_menu_dashboard, DashboardFragment.class);
        }
        // Linear scan over the custom items: the first one whose ID matches is returned, so a
        // later duplicate ID is never reached.
        for (Pair<String, NavigationItem> item : CitizenApplication.getInstance().getCitizenDataProvider()
                .customNavigator().listCustomNavigationItems()) {
            if (item.first.equals(screenID)) {
                return item.second;
            }
        }
        // No dashboard match and no custom match, for example an ID absent from the custom
        // navigator.
        return null;
    }

    /**
     * A navigation screen: menu title, screen title, menu icon and the fragment that shows it.
     */
    public static class NavigationItem {
        /**
         * String resource for the label in the navigation menu.
         */
        private final int menuTitleRes;
        /**
         * String resource for the title shown on the screen itself.
         */
        private final int screenTitleRes;
        private final int iconRes;
        /**
         * Fragment class the caller instantiates to show this screen.
         */
        private final Class<? extends Fragment> fragmentClass;

        public NavigationItem(int menuTitleRes, int screenTitleRes, int iconRes, Class<? extends Fragment> fragmentClass) {
            this.menuTitleRes = menuTitleRes;
            this.screenTitleRes = screenTitleRes;
            this.iconRes = iconRes;
            this.fragmentClass = fragmentClass;
        }

        public int getMenuTitleRes() {
            return menuTitleRes;
        }

        public int getScreenTitleRes() {
            return screenTitleRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }
    }
}
