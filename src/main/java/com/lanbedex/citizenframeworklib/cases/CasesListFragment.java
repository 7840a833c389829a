/*
 * Shows the citizen's cases in a RecyclerView, and showCases rebuilds a CaseRowAdapter from the
 * stored cases each time it runs. onViewCreated registers for the "CasesLoaded" local broadcast,
 * draws what is stored, then asks the resolver to load with the progress bar. Pulling down loads
 * again, with isManuallyRequested true and no progress bar. When the broadcast arrives, the
 * refresh indicator stops and the rows are redrawn. The receiver lives as long as the view: it is
 * registered in onViewCreated and removed in onDestroyView.
 */
package com.lanbedex.citizenframeworklib.cases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

/**
 * The citizen's cases: loaded through the app's CaseMenuResolver, redrawn on "CasesLoaded",
 * refreshed by pulling down; a tap opens the case.
 */
public class CasesListFragment extends Fragment {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyView;

    /**
     * Touches views, which exist for the whole span in which it is registered.
     */
    private final BroadcastReceiver casesLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.setRefreshing(false);
            showCases();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cases_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.fragment_cases_list_refresh);
        recyclerView = view.findViewById(R.id.fragment_cases_list_recycler);
        progressBar = view.findViewById(R.id.fragment_cases_list_progress);
        emptyView = view.findViewById(R.id.fragment_cases_list_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // A manual refresh passes a null progress bar; the receiver stops the swipe indicator.
        refreshLayout.setOnRefreshListener(() -> resolver().loadClientCaseList(true, null));
        // Registered before the first load, so that load's broadcast is not missed.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(casesLoadedReceiver, new IntentFilter("CasesLoaded"));
        showCases();
        // Runs on every view creation, e.g. each return from the back stack, with
        // isManuallyRequested false.
        resolver().loadClientCaseList(false, progressBar);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(casesLoadedReceiver);
        super.onDestroyView();
    }

    private static CitizenDataProvider provider() {
        return CitizenApplication.getInstance().getCitizenDataProvider();
    }

    private static CaseMenuResolver resolver() {
        // A resolver is requested anew on each call, with the current shared preferences.
        return provider().caseMenuResolver(provider().citizenSharedPreferences());
    }

    private void showCases() {
        List<CaseRow> rows = resolver().parseCaseListRows(provider().citizenDataAccess().listCases());
        // A new adapter replaces the old rows wholesale, with no diffing.
        recyclerView.setAdapter(new CaseRowAdapter(rows));
        // The empty text shows only once cases have loaded and none came back, not while the first
        // load is still running.
        emptyView.setVisibility(rows.isEmpty() && provider().citizenDataAccess().isCasesLoaded() ? View.VISIBLE : View.GONE);
    }

    /**
     * One row per case: other party, reference and status.
     */
    private class CaseRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<CaseRow> rows;

        CaseRowAdapter(List<CaseRow> rows) {
            this.rows = rows;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Anonymous holder: the row's views are looked up by ID on every bind instead of being
            // cached.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.row_case, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CaseRow row = rows.get(position);
            TextView otherPartyView = holder.itemView.findViewById(R.id.row_case_other_party);
            otherPartyView.setText(row.getOtherPartyName());
            // Rows without an other party name hide that line instead of leaving it blank.
            otherPartyView.setVisibility(StringUtil.isNullOrEmpty(row.getOtherPartyName()) ? View.GONE : View.VISIBLE);
            ((TextView) holder.itemView.findViewById(R.id.row_case_reference)).setText(row.getReference());
            ((TextView) holder.itemView.findViewById(R.id.row_case_status)).setText(row.getStatus());
            // Navigation gets the case ID and this screen's progress bar.
            holder.itemView.setOnClickListener(v -> provider().screenNavigator()
                    .navigateToCase(requireActivity(), row.getCaseData().getCaseID(), progressBar));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
