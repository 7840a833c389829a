/*
 * Shows a case's children in a sorted RecyclerView list, ordered by expected emancipation date,
 * then full name, then internal ID. ChildViewHolder is an inner class, so it reads the adapter's
 * showDetails, detailsScreenID, disabled colour and getItem directly. When showDetails is true,
 * tapping a row opens the dynamic details screen for that child, with the child's data as a map.
 * When it is false, rows get no click handler and take the default background colour instead.
 */
package com.lanbedex.cseselfservicelib.children;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.citizenframeworklib.data.models.ChildData;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class ChildrenAdapter extends SortedDetailAdapter<ChildData> {
    private final boolean showDetails;
    private final int disabledBackgroundColour;
    private final String detailsScreenID;

    ChildrenAdapter(List<ChildData> items, boolean showDetails, Context context, String detailsScreenID) {
        super(items);
        this.showDetails = showDetails;
        // The colour is resolved once here, and every view holder reuses it.
        disabledBackgroundColour = ContextCompat.getColor(context, R.color.default_background);
        this.detailsScreenID = detailsScreenID;
    }

    @Override
    protected SortedList<ChildData> createSortedList() {
        return new SortedList<>(ChildData.class, new DMSortListCallback<ChildData>(this) {
            @Override
            public int compare(ChildData item1, ChildData item2) {
                // The dates are compared as strings, and bindData parses them as ISO dates, so
                // string order here follows date order. The date and name of item1 must be
                // non-null, because String.compareTo is called on them.
                int result = item1.getExpectedEmancipationDate().compareTo(item2.getExpectedEmancipationDate());
                if (result == 0) {
                    result = item1.getFullName().compareTo(item2.getFullName());
                }
                // The internal ID breaks ties, so two children with the same date and name still
                // get a definite order.
                if (result == 0) {
                    result = Long.compare(item1.getInternalID(), item2.getInternalID());
                }
                return result;
            }

            @Override
            public boolean areItemsTheSame(ChildData item1, ChildData item2) {
                // Identity is the child's order, which ChildrenLoader sets to the child's index in
                // the server response.
                return item1.getOrder() == item2.getOrder();
            }

            @Override
            public boolean areContentsTheSame(ChildData oldItem, ChildData newItem) {
                // Returning false makes SortedList treat every matched item as changed, so each
                // row is rebound on every update.
                return false;
            }
        });
    }

    @Override
    public DetailItemViewHolder<ChildData> onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.child_item, viewGroup, false);
        return new ChildViewHolder(itemView);
    }

    public class ChildViewHolder extends DetailItemViewHolder<ChildData> {
        private final Context context;
        private final TextView nameView;
        private final TextView emancipationDateView;

        ChildViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            nameView = itemView.findViewById(R.id.child_item_name);
            emancipationDateView = itemView.findViewById(R.id.child_item_date);

            if(showDetails) {
                itemView.setOnClickListener(v -> {
                    // NO_POSITION is reported while the holder is being removed or is not yet
                    // bound. The guard stops getItem from being called with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The child is looked up when the row is clicked, not when it is bound,
                    // because the list may have been re-sorted since then.
                    ChildData child = getItem(getAdapterPosition());
                    DynamicScreenActivity.launchActivity(context, detailsScreenID, child.getFullName(), child.toMap(), null);
                });
            } else {
                itemView.setBackgroundColor(disabledBackgroundColour);
            }
        }

        @Override
        public void bindData(ChildData childData, int position) {
            nameView.setText(childData.getFullName());
            // The ISO string is parsed and then shown in the device's own date format.
            Date emancipationDate = DateUtil.parseISODateString(childData.getExpectedEmancipationDate());
            emancipationDateView.setText(DateUtil.getSystemFormattedHumanReadableDate(context, emancipationDate));
        }
    }
}
