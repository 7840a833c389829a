/*
 * Base of case detail tabs whose subclasses provide the adapter, loading and texts through
 * abstract hooks, with optional FAB hooks that default to no FAB. onViewCreated finds the views,
 * registers a local receiver on the subclass's broadcast action, and then either draws stored data
 * or starts a load. The receiver stops the refresh indicator and draws. showData sets the adapter,
 * empty state, FAB and informational banner on every call. The banner goes through the parent
 * BaseDetailTabFragment's informational methods, and dismissing it is recorded in shared
 * preferences. The menu item ID stored by addMenuArguments picks the empty-state image.
 */
package com.lanbedex.citizenframeworklib.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.informational.InformationalView;

/**
 * A case tab that lists items: loaded when not loaded yet, refreshed by pulling down and redrawn
 * on the subclass's broadcast, with an empty state, an informational banner and an optional FAB.
 * The hooks are called from onViewCreated on, never from onCreate.
 */
public abstract class CitizenDetailsTabListFragment extends BaseDetailTabFragment {
    /**
     * Argument key written by addMenuArguments and read by getOnlineEmptyImageResID.
     */
    private static final String MENU_ITEM_ID = "menuItemID";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View emptyView;
    private ImageButton fab;

    /**
     * Registered from onViewCreated to onDestroyView, so the views it touches exist whenever it
     * runs.
     */
    private final BroadcastReceiver dataLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.setRefreshing(false);
            showData();
        }
    };

    /**
     * Puts the tab's menu item ID into its arguments; it names the empty-state image.
     */
    public static void addMenuArguments(JSONMenu menu, Bundle args) {
        // Call this while building the tab's arguments; without it, the image lookup uses the
        // default that getOnlineEmptyImageResID passes.
        args.putString(MENU_ITEM_ID, menu.getMenuItemID());
    }

    protected abstract BaseDetailAdapter<?> getAdapter();

    protected abstract boolean isDataLoaded();

    /**
     * syncNow is true from pull-to-refresh and false from the first load in onViewCreated.
     */
    protected abstract void loadData(boolean syncNow);

    protected abstract String getDataLoadedBroadcastAction();

    protected abstract String getInformationalKey();

    protected abstract String getOnlineEmptyText();

    protected int getOnlineEmptyImageResID() {
        // requireArguments throws when the fragment has no arguments, so every tab must be given
        // an arguments bundle.
        return DynamicScreenLoader.getEmptyStateResourceID(requireContext(), requireArguments().getString(MENU_ITEM_ID, ""));
    }

    /**
     * @return the FAB's icon, or 0 for no FAB
     */
    protected int getFABIcon() {
        // Zero hides the FAB and skips its icon, description and listener in showData.
        return 0;
    }

    protected View.OnClickListener getFABClickListener() {
        return null;
    }

    protected String getFABContentDescription() {
        return null;
    }

    protected ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_citizen_details_tab_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.fragment_citizen_details_tab_list_refresh);
        recyclerView = view.findViewById(R.id.fragment_citizen_details_tab_list_recycler);
        progressBar = view.findViewById(R.id.fragment_citizen_details_tab_list_progress);
        emptyView = view.findViewById(R.id.fragment_citizen_details_tab_list_empty);
        fab = view.findViewById(R.id.fragment_citizen_details_tab_list_fab);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Pulling down reloads with syncNow true; the receiver ends the indicator.
        refreshLayout.setOnRefreshListener(() -> loadData(true));
        // Registered before loadData, so a broadcast sent for that load is caught.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(dataLoadedReceiver, new IntentFilter(getDataLoadedBroadcastAction()));
        // Stored data is drawn at once; otherwise nothing is drawn until the load's broadcast
        // arrives.
        if (isDataLoaded()) {
            showData();
        } else {
            loadData(false);
        }
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(dataLoadedReceiver);
        super.onDestroyView();
    }

    private void showData() {
        BaseDetailAdapter<?> adapter = getAdapter();
        // getAdapter is called and set anew on each draw, so a subclass may return a fresh adapter
        // holding the new data.
        recyclerView.setAdapter(adapter);
        // The empty state follows the item count alone, because showData is reached only once data
        // is loaded or its broadcast arrives.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        ((TextView) emptyView.findViewById(R.id.fragment_citizen_details_tab_list_empty_text)).setText(getOnlineEmptyText());
        ((ImageView) emptyView.findViewById(R.id.fragment_citizen_details_tab_list_empty_image)).setImageResource(getOnlineEmptyImageResID());
        int fabIcon = getFABIcon();
        // A zero icon hides the FAB; any other value shows it with the subclass's icon,
        // description and listener.
        fab.setVisibility(fabIcon == 0 ? View.GONE : View.VISIBLE);
        if (fabIcon != 0) {
            fab.setImageResource(fabIcon);
            fab.setContentDescription(getFABContentDescription());
            fab.setOnClickListener(getFABClickListener());
        }
        showInformational();
    }

    /**
     * Shows the stored informational text of getInformationalKey() unless the user hid it.
     */
    private void showInformational() {
        String key = getInformationalKey();
        CitizenSharedPreferences preferences = CitizenApplication.getInstance().getCitizenDataProvider().citizenSharedPreferences();
        String text = preferences.getInformationalFor(key);
        // With no stored text, the listener is cleared and the banner for this key is hidden, so a
        // banner drawn earlier doesn't stay.
        if (StringUtil.isNullOrEmpty(text)) {
            setInformationalListener(key, null);
            hideInformational(key, false);
            return;
        }
        // A new banner view is inflated on each draw and registered under the key, with a hide
        // button that calls hide(true).
        InformationalView informationalView = (InformationalView) getLayoutInflater()
                .inflate(R.layout.activity_navigation_informational, getViewGroup(), false);
        informationalView.addButton(getString(R.string.informational_hide), v -> informationalView.hide(true));
        addInformational(key, informationalView);
        // The listener stores false for the key, after which showInformationalFor keeps the banner
        // from reappearing on later draws.
        setInformationalListener(key, () -> preferences.setShowInformationalFor(key, false));
        setInformationalText(key, text);
        // The text is always set, but only a key the user hasn't dismissed is shown.
        if (preferences.showInformationalFor(key)) {
            showInformational(key, false);
        }
    }
}
