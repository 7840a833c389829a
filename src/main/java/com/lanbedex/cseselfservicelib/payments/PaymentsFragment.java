/*
 * Shows the payment list inside the base list fragment: loading is started through
 * CSEDataAccessUtil.loadPayments, and the rows come from listPayments. The add button is shown
 * only when payments have loaded and at least one payable type exists. The payable types read for
 * that check are kept in a field and passed on when the button is tapped. A successful return from
 * the make-payment screen refreshes the list and runs the app rating check.
 */
package com.lanbedex.cseselfservicelib.payments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.data.models.PayableType;
import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;

import java.util.List;

/** Loads and displays a list of payments made and available */
public class PaymentsFragment extends BaseDMListFragment<PaymentsAdapter, PaymentData> {
    /**
     * The payments available to be made by this case.
     */
    private List<PayableType> payableTypes;

    @Override
    public void loadDataFromServer(boolean isRefresh) {
        // A refresh passes no progress bar, so the fragment's own progress bar is used only for
        // the first load.
        ProgressBar progressBar = isRefresh ? null : getProgressBar();
        CSEDataAccessUtil.getInstance().loadPayments(isRefresh, progressBar);
    }

    @Override
    public List<PaymentData> getDataListToDisplay() {
        return CSEDataAccessUtil.getInstance().listPayments();
    }

    @Override
    public PaymentsAdapter initAdapter() {
        return new PaymentsAdapter(requireContext());
    }

    @Override
    public String getBroadcastAction() {
        return "PaymentsLoaded";
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.payments_empty_body);
    }

    @Override
    protected String getInformationalKey() {
        return "payments";
    }

    @Override
    public boolean isDataLoaded() {
        return CSESharedPreferences.getInstance().isPaymentsLoaded();
    }

    @Override
    public String getName() {
        return "Payments";
    }

    @Override
    public boolean isFabVisible() {
        boolean isFabVisible = false;
        // only load the payment types if the payments have been loaded
        if (isDataLoaded()) {
            // This list is kept for onFABClick, so a tap sends the same payable types that made
            // the button visible.
            payableTypes = CSEDataAccessUtil.getInstance().listPayableTypes();
            // A null or empty list hides the button, so MakePaymentActivity is never opened with
            // no types to choose from.
            isFabVisible = payableTypes != null && !payableTypes.isEmpty();
        }
        return isFabVisible;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check for a successful result of the make-payment screen.
        if (requestCode == MakePaymentActivity.REQUEST_MAKE_PAYMENT && resultCode == Activity.RESULT_OK) {
            // Update payments list.
            onDataRefreshStart();
            // Maybe they just made a payment, so do app rating check.
            PaymentAppRatingCheck.performAppRatingCheck(getActivity());
        }
    }

    @Override
    protected int getFABIconResID() {
        return R.drawable.ic_add;
    }

    @Override
    protected void onFABClick(View fab) {
        // payableTypes is only filled by isFabVisible; until that has run with payments loaded, it
        // is null.
        MakePaymentActivity.makePayment(this, payableTypes, null);
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.LIST;
    }

    @Override
    protected String getScreenID() {
        return "PAYMENTS";
    }
}
