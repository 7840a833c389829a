/*
 * Binds a case's health insurance records to a RecyclerView list, kept in server order by a
 * SortedList. Each record's order value comes from its position in the server data, and that value
 * drives both sorting and item identity. When the configured details screen exists and has fields,
 * tapping a row opens a dynamic screen with that record's map as initial data. Otherwise the rows
 * are not clickable.
 */
package com.lanbedex.cseselfservicelib.health;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.citizenframeworklib.data.models.HealthInsuranceData;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.utils.DMServerOrderComparator;
import com.lanbedex.dm.framework.utils.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class HealthInsuranceAdapter extends SortedDetailAdapter<HealthInsuranceData> {

    /**
     * Read by every view holder to decide whether rows are clickable and which screen to launch.
     */
    private final String detailsScreenID;

    HealthInsuranceAdapter(List<HealthInsuranceData> data, String detailsScreenID) {
        super(data);

        // Prepare ID of screen that shows the details
        this.detailsScreenID = detailsScreenID;
    }

    @Override
    protected SortedList<HealthInsuranceData> createSortedList() {
        return new SortedList<>(HealthInsuranceData.class, new DMSortListCallback<HealthInsuranceData>(this) {
            @Override
            public int compare(HealthInsuranceData o1, HealthInsuranceData o2) {
                // Sorts on the order value assigned from each record's position in the server data
                // array.
                return new DMServerOrderComparator().compare(o1.getOrder(), o2.getOrder());
            }

            @Override
            public boolean areContentsTheSame(HealthInsuranceData oldItem, HealthInsuranceData newItem) {
                // Always return false so that whenever this is called a new item is displayed
                return false;
            }

            @Override
            public boolean areItemsTheSame(HealthInsuranceData item1, HealthInsuranceData item2) {
                // Identity rests on order alone, so two records from the same response never
                // match, while records at the same position in a later load count as the same
                // item.
                return item1 != null && item2 != null && item1.getOrder() == item2.getOrder();
            }
        });
    }

    @Override
    public DetailItemViewHolder<HealthInsuranceData> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.health_insurance_item, parent, false);

        return new HealthInsuranceViewHolder(itemView);
    }

    public class HealthInsuranceViewHolder extends DetailItemViewHolder<HealthInsuranceData> {

        private final Context context;
        private final TextView providerNameView;
        private final TextView participantsView;
        private final TextView startDateView;

        HealthInsuranceViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();

            providerNameView = itemView.findViewById(R.id.health_insurance_item_name);
            participantsView = itemView.findViewById(R.id.health_insurance_item_participants);
            startDateView = itemView.findViewById(R.id.health_insurance_item_start_date);

            // The screen definition is looked up once when the holder is created, not on each
            // bind, so a holder's clickability is fixed for its lifetime.
            DynamicScreenData screenData = DynamicScreenLoader.readIfExists(detailsScreenID);

            if (screenData != null && screenData.getFields().size() > 0) {
                itemView.setOnClickListener(v -> {

                    // The position is read at click time because the row may have moved since it
                    // was bound; NO_POSITION means the holder is no longer tied to an item.
                    final int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final HealthInsuranceData item = getItem(position);
                    final String pageTitle = item.getProviderName();
                    // The record's map becomes the details screen's initial data, and its provider
                    // name becomes the page title.
                    final Map<String, String> initialData = item.toMap();

                    DynamicScreenActivity.launchActivity(context, detailsScreenID, pageTitle, initialData, null);
                });
            } else {
                // There are no fields to show on details screen, so make the item non clickable
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public void bindData(HealthInsuranceData data, int position) {
            // Display health insurance data
            providerNameView.setText(data.getProviderName());
            participantsView.setText(data.getParticipantsCovered());
            // The start date arrives as an ISO string and is shown in the device's date format.
            Date startDate = DateUtil.parseISODateString(data.getStartDate());
            startDateView.setText(DateUtil.getSystemFormattedHumanReadableDate(context, startDate));
        }
    }
}
