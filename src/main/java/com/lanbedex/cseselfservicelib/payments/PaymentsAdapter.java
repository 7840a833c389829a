/*
 * Turns each PaymentData into a list row that shows the formatted amount, the effective date and a
 * body of status, case details and custom text. Tapping a row opens PaymentDetailsActivity for
 * that payment. Rows are matched across list updates by payment ID, and the user's currency code
 * is read once in the constructor and used for every row.
 */
package com.lanbedex.cseselfservicelib.payments;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;

import com.lanbedex.citizenframeworklib.base.BaseDMAdapter;
import com.lanbedex.citizenframeworklib.base.BaseDMViewHolder;
import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;

import org.odk.collect.android.utilities.MoneyUtil;

/**
 * Adapts a list of payment data to display in the payments list view
 */
public class PaymentsAdapter extends BaseDMAdapter<PaymentData> {
    /**
     * The 3-letter currency code of the user.
     */
    private final String currencyCode;

    /**
     * Constructor
     */
    PaymentsAdapter(Context context) {
        super(context, new DiffUtil.ItemCallback<PaymentData>() {
            @Override
            public boolean areItemsTheSame(@NonNull PaymentData oldItem, @NonNull PaymentData newItem) {
                // Two items are treated as the same row when their payment IDs are equal, so
                // DiffUtil can move or keep a row instead of removing and re-adding it.
                return oldItem.getPaymentID().equals(newItem.getPaymentID());
            }

            @Override
            public boolean areContentsTheSame(@NonNull PaymentData oldItem, @NonNull PaymentData newItem) {
                // Contents are never reported equal, so every row whose ID still matches is
                // rebound on each list update.
                return false;
            }
        });
        // Read once here, so a currency code changed after the adapter is built only shows up once
        // a new adapter is created.
        this.currencyCode = CSESharedPreferences.getInstance().getCurrencyCode();
    }

    @Override
    public BaseDMViewHolder<PaymentData> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.row_list, parent, false);
        return new PaymentItemViewHolder(view);
    }

    private class PaymentItemViewHolder extends BaseDMViewHolder<PaymentData> {
        private final TextView dateView;
        private final TextView amountView;
        private final TextView bodyView;

        PaymentItemViewHolder(View itemView) { 
            super(itemView);

            dateView = itemView.findViewById(R.id.row_list_subtitle);
            amountView = itemView.findViewById(R.id.row_list_heading);
            bodyView = itemView.findViewById(R.id.row_list_body);

            Context context = itemView.getContext();
            amountView.setTextColor(ContextCompat.getColor(context, R.color.highlight));
            // getDimension already returns pixels, so the size is passed as COMPLEX_UNIT_PX; a
            // scaled unit would enlarge it a second time.
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.payment_amount_size_large));
        }

        @Override
        public void bindData(PaymentData payment, int position) {
            Context context = PaymentsAdapter.this.getContext();
            amountView.setText(MoneyUtil.format(currencyCode, payment.getAmount()));
            Date effectiveDate = DateUtil.parseISODateString(payment.getEffectiveDate());
            dateView.setText(DateUtil.getSystemFormattedHumanReadableDate(context, effectiveDate));

            String otherPartyName = payment.getOtherPartyName();
            String caseReference = payment.getCaseReference();
            // With no other party name the body shows just the case reference; with one, both
            // values are put into the payment_item_case string.
            String caseInfo = caseReference;
            if (!StringUtil.isNullOrEmpty(otherPartyName)) {
                caseInfo = context.getString(R.string.payment_item_case, otherPartyName, caseReference);
            }
            CharSequence listCustomBodyText = StringUtil.formatHTML(payment.getListCustomBodyText());
            String paymentStatus = payment.getPaymentStatusLocalizedString();
            bodyView.setText(StringUtil.combineLines(context, paymentStatus, caseInfo, listCustomBodyText));

            // The listener is set on every bind so that a recycled holder opens the payment it now
            // shows, not the one it showed before.
            itemView.setOnClickListener(v -> PaymentDetailsActivity.launchActivity(context, payment));
        }
    }
}
