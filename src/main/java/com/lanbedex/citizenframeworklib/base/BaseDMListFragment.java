/*
 * Base of list screens whose subclasses supply the data, adapter, texts and FAB through abstract
 * hooks. onViewCreated wires the views and creates the adapter. Between onStart and onStop, a
 * local broadcast receiver on getBroadcastAction() stops the refresh indicator and redraws.
 * onStart also redraws from stored data at once, and it asks the server only when isDataLoaded()
 * is false. Pulling down always reloads, with isRefresh true. refreshDisplay is the one place that
 * brings the list, empty view, banner and FAB in line with the hooks.
 */
package com.lanbedex.citizenframeworklib.base;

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
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

/**
 * A pull-to-refresh list screen: loads its data from the server when not loaded, redraws on its broadcast and shows
 * an empty state, an informational banner and an optional FAB.
 */
public abstract class BaseDMListFragment<A extends BaseDMAdapter<T>, T> extends Fragment {
    /** How the items are laid out. */
    public enum ContentType { LIST }

    /**
     * Created by initAdapter in onViewCreated; refreshDisplay dereferences it, so it must be set
     * by then.
     */
    protected A adapter;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private View emptyView;
    private TextView informational;
    private ImageButton fab;

    /**
     * Active only between onStart and onStop, so a load that finishes while the screen is stopped
     * is drawn by the next onStart's redraw instead.
     */
    private final BroadcastReceiver dataLoadedReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            refreshLayout.setRefreshing(false);
            refreshDisplay();
        }
    };

    /**
     * isRefresh is true from pull-to-refresh and false from the automatic load in onStart.
     */
    public abstract void loadDataFromServer(boolean isRefresh);

    public abstract List<T> getDataListToDisplay();

    public abstract A initAdapter();

    public abstract String getBroadcastAction();

    protected abstract String getEmptyText();

    protected abstract String getInformationalKey();

    /**
     * Gates both the automatic server load in onStart and the empty view, which stays hidden until
     * this returns true.
     */
    public abstract boolean isDataLoaded();

    /** The screen's name, also the empty-state image name ("name_empty"). */
    public abstract String getName();

    public abstract boolean isFabVisible();

    protected abstract int getFABIconResID();

    protected abstract void onFABClick(View fab);

    /**
     * LIST is the only value; it adds vertical dividers between rows.
     */
    protected abstract ContentType getContentType();

    protected abstract String getScreenID();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_dm_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.fragment_base_dm_list_refresh);
        progressBar = view.findViewById(R.id.fragment_base_dm_list_progress);
        emptyView = view.findViewById(R.id.fragment_base_dm_list_empty);
        informational = view.findViewById(R.id.fragment_base_dm_list_informational);
        fab = view.findViewById(R.id.fragment_base_dm_list_fab);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_base_dm_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        if (getContentType() == ContentType.LIST) {
            recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        }
        adapter = initAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::onDataRefreshStart);
        fab.setOnClickListener(this::onFABClick);
        // Tapping the banner hides it now and stores that choice, so later calls to refreshDisplay
        // keep it hidden.
        informational.setOnClickListener(v -> {
            preferences().setShowInformationalFor(getInformationalKey(), false);
            informational.setVisibility(View.GONE);
        });
        ((ImageView) view.findViewById(R.id.fragment_base_dm_list_empty_image))
            .setImageResource(DynamicScreenLoader.getEmptyStateResourceID(requireContext(), getName()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered before the load starts, so a broadcast sent for that load is received.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(dataLoadedReceiver, new IntentFilter(getBroadcastAction()));
        // Stored data is shown right away, before any server load finishes.
        refreshDisplay();
        if (!isDataLoaded()) {
            loadDataFromServer(false);
        }
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, mirroring the registration in onStart.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(dataLoadedReceiver);
        super.onStop();
    }

    /** Starts a refresh from the server, showing the pull-to-refresh indicator. */
    protected void onDataRefreshStart() {
        // refreshLayout is null before onViewCreated; a call then still starts the load, just
        // without the indicator.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        loadDataFromServer(true);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /** Redraws the list, the empty state, the informational banner and the FAB from the stored data. */
    protected void refreshDisplay() {
        List<T> items = getDataListToDisplay();
        adapter.setItems(items);
        boolean empty = items == null || items.isEmpty();
        // Only an empty list after loading shows the empty view; e.g. an empty list before the
        // first load leaves the screen blank instead of claiming there is nothing.
        emptyView.setVisibility(empty && isDataLoaded() ? View.VISIBLE : View.GONE);
        ((TextView) emptyView.findViewById(R.id.fragment_base_dm_list_empty_text)).setText(getEmptyText());
        String key = getInformationalKey();
        // A null key means this screen has no banner.
        String text = key == null ? null : preferences().getInformationalFor(key);
        // The banner needs non-empty stored text and the key not having been dismissed.
        boolean showInformational = !StringUtil.isNullOrEmpty(text) && preferences().showInformationalFor(key);
        informational.setVisibility(showInformational ? View.VISIBLE : View.GONE);
        if (showInformational) {
            informational.setText(StringUtil.formatHTML(text));
        }
        fab.setVisibility(isFabVisible() ? View.VISIBLE : View.GONE);
        // The icon is set whether or not the FAB is visible.
        fab.setImageResource(getFABIconResID());
    }

    private CitizenSharedPreferences preferences() {
        return CitizenApplication.getInstance().getCitizenDataProvider().citizenSharedPreferences();
    }
}
