/*
 * Lists one case's payments in a RecyclerView, ordered by each payment's server order value
 * through a SortedList, and opens a payment's details screen when its row is tapped. The
 * constructor passes the payments to SortedDetailAdapter, which builds the list through
 * createSortedList and adds them. Each row is inflated from the shared list layout and filled by
 * PaymentViewHolder, using the currency code read once at construction.
 */
package com.lanbedex.cseselfservicelib.payments;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.utils.DMServerOrderComparator;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

import org.odk.collect.android.utilities.MoneyUtil;

/**
 * The payments of one case in server order, in rows like the payments list; a row opens the
 * payment on the case role's details screen.
 */
public class PaymentsTabAdapter extends SortedDetailAdapter<PaymentData> {
    private final String detailsScreenID;
    private final String caseRole;
    private final String currencyCode;

    PaymentsTabAdapter(List<PaymentData> casePayments, String detailsScreenID, String caseRole) {
        // The superclass calls createSortedList during this call, before the fields below are
        // assigned, so the sort callback must not read them.
        super(casePayments);
        this.detailsScreenID = detailsScreenID;
        this.caseRole = caseRole;
        // Read once, so an existing adapter keeps the currency code it was created with.
        currencyCode = CSESharedPreferences.getInstance().getCurrencyCode();
    }

    @Override
    protected SortedList<PaymentData> createSortedList() {
        return new SortedList<>(PaymentData.class, new DMSortListCallback<PaymentData>(this) {
            @Override
            public int compare(PaymentData item1, PaymentData item2) {
                // Ordering is whatever DMServerOrderComparator gives for the two payments' order
                // values.
                return new DMServerOrderComparator().compare(item1.getOrder(), item2.getOrder());
            }

            @Override
            public boolean areItemsTheSame(PaymentData item1, PaymentData item2) {
                // Identity is the payment ID, so a payment added again with the same ID is treated
                // as the same row.
                return item1.getPaymentID().equals(item2.getPaymentID());
            }

            @Override
            public boolean areContentsTheSame(PaymentData oldItem, PaymentData newItem) {
                // Always false, so a payment matched by ID is always reported as changed and its
                // row is rebound.
                return false;
            }
        });
    }

    @Override
    public DetailItemViewHolder<PaymentData> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the view itself.
        return new PaymentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list, parent, false));
    }

    /**
     * Amount, date, and status with the custom body text of one payment.
     */
    private class PaymentViewHolder extends DetailItemViewHolder<PaymentData> {
        private final TextView dateView;
        private final TextView amountView;
        private final TextView bodyView;

        PaymentViewHolder(View itemView) {
            super(itemView);
            // The list row's subtitle holds the date and its heading holds the amount.
            dateView = itemView.findViewById(R.id.row_list_subtitle);
            amountView = itemView.findViewById(R.id.row_list_heading);
            bodyView = itemView.findViewById(R.id.row_list_body);
            Context context = itemView.getContext();
            // Amount colour and size do not depend on the payment, so they are set once per holder
            // instead of on every bind.
            amountView.setTextColor(ContextCompat.getColor(context, R.color.highlight));
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.payment_amount_size_large));
        }

        @Override
        public void bindData(PaymentData payment, int position) {
            Context context = itemView.getContext();
            // Formatted with the currency code the adapter read at construction.
            amountView.setText(MoneyUtil.format(currencyCode, payment.getAmount()));
            // The ISO date string is parsed first and then formatted for the system's date
            // settings.
            dateView.setText(DateUtil.getSystemFormattedHumanReadableDate(context, DateUtil.parseISODateString(payment.getEffectiveDate())));
            // The localized status and the HTML-formatted custom body text are joined into one
            // body text.
            bodyView.setText(StringUtil.combineLines(context, payment.getPaymentStatusLocalizedString(),
                    StringUtil.formatHTML(payment.getListCustomBodyText())));
            // The listener is replaced on every bind, so a recycled row opens the payment it
            // currently shows.
            itemView.setOnClickListener(v -> PaymentDetailsActivity.launchActivity(context, payment, detailsScreenID, caseRole));
        }
    }
}
