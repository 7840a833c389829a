/*
 * Builds one card view for each item that CitizenDataAccess lists, and redraws all cards on every
 * resume and whenever a local "DashboardLoaded" broadcast arrives. onCreateView registers the
 * receiver before it asks the data access to load the dashboard, so a broadcast sent when loading
 * ends is not missed. onDestroyView unregisters the receiver. Each card gets an icon, three text
 * rows and one button per action, and a button click goes to the provider's card action handler.
 */
package com.lanbedex.citizenframeworklib.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.data.models.DashboardData;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.cardactions.ActionHandler;

/**
 * Landing home screen: one card per dashboard card of CitizenDataAccess, with a button per card
 * action; the items are requested from the server when the screen opens.
 */
public class DashboardFragment extends Fragment {
    private LinearLayout cards;
    private TextView emptyText;

    /**
     * Only redraws from the stored items; nothing in the intent is read.
     */
    private final BroadcastReceiver dashboardLoaded = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showCards();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        cards = view.findViewById(R.id.dashboard_cards);
        emptyText = view.findViewById(R.id.dashboard_empty);
        // Delivery stays inside this process; onDestroyView holds the matching unregister, so a
        // view that is created again registers again.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(dashboardLoaded, new IntentFilter("DashboardLoaded"));
        // The progress view is handed to the loader; the cards themselves are drawn later, by the
        // broadcast or by onResume.
        provider().citizenDataAccess().loadDashboard(view.findViewById(R.id.dashboard_progress));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws whatever items are already stored, so cards appear even if no broadcast follows.
        showCards();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(dashboardLoaded);
        super.onDestroyView();
    }

    private void showCards() {
        // Clearing first stops repeated redraws, such as a resume followed by a broadcast, from
        // stacking duplicate cards.
        cards.removeAllViews();
        ActionHandler actionHandler = provider().cardActionHandler();
        for (DashboardData card : provider().citizenDataAccess().listDashboardItems()) {
            cards.addView(createCard(card, actionHandler));
        }
        // The empty message shows only when no card was added, for example when the item list is
        // empty.
        emptyText.setVisibility(cards.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private View createCard(DashboardData card, ActionHandler actionHandler) {
        Context context = requireContext();
        View view = getLayoutInflater().inflate(R.layout.fragment_dashboard_card, cards, false);
        ImageView icon = view.findViewById(R.id.dashboard_card_icon);
        Drawable drawable = card.getIcon(context);
        icon.setImageDrawable(drawable);
        // A null icon hides the image view, so the card has no blank icon space.
        icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        setText(view, R.id.dashboard_card_primary, card.getPrimaryText(context));
        setText(view, R.id.dashboard_card_secondary, card.getSecondaryText(context));
        setText(view, R.id.dashboard_card_description, card.getDescriptionText(context)).setMaxLines(card.getDescriptionMaxLines());
        LinearLayout actions = view.findViewById(R.id.dashboard_card_actions);
        for (Action action : card.listActions(context)) {
            Button button = new Button(context);
            button.setText(action.getTitle());
            // Each lambda captures its own action, and the clicked view is passed to the handler
            // together with it.
            button.setOnClickListener(v -> actionHandler.handleAction(v, action));
            actions.addView(button);
        }
        return view;
    }

    /**
     * Hides the row when text is null or empty, so a card without secondary text shows only its
     * other rows; it returns the view so a caller can style it further, as with the description's
     * line limit.
     */
    private static TextView setText(View card, int id, String text) {
        TextView view = card.findViewById(id);
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return view;
    }

    /**
     * The provider is fetched from the application on every call rather than kept in a field.
     */
    private static CitizenDataProvider provider() {
        return CitizenApplication.getInstance().getCitizenDataProvider();
    }
}
