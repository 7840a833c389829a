/*
 * Shows the payments of one case in a detail tab and offers a make-payment button when the case
 * has payable types. Only the case ID travels in the fragment arguments, and the full case is
 * reread from the data-access layer in onCreate and again whenever the button icon is requested.
 * The loaded flag, load call, broadcast action and informational key are all keyed by case ID, so
 * tabs for different cases stay apart. A successful payment result forces a reload and runs the
 * app rating check.
 */
package com.lanbedex.cseselfservicelib.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.PayableType;
import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.json.JSONMenu;

import java.util.ArrayList;
import java.util.List;

public class CasePaymentsFragment extends CitizenDetailsTabListFragment {
    private static final String CASE_ID = "caseID";

    private CaseData caseData;
    private List<PayableType> payableTypes;

    /**
     * Only the case ID is put in the bundle; the case itself is read back by updateCaseData.
     */
    public static CasePaymentsFragment newInstance(CaseData caseData, JSONMenu fabMenu) {
        CasePaymentsFragment fragment = new CasePaymentsFragment();

        Bundle bundle = new Bundle();
        bundle.putString(CASE_ID, caseData.getCaseID());

        addMenuArguments(fabMenu, bundle);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // caseData must be set here, because getAdapter, isDataLoaded and the key methods all
        // dereference it.
        updateCaseData();
    }

    @Override
    protected BaseDetailAdapter<PaymentData> getAdapter() {
        String caseRole = caseData.getCaseRole();
        // Only the role "CP" picks the CP detail layout; any other role value gets the NCP layout.
        String viewtype = caseRole.equals("CP") ? "CP_PAYMENT_DETAILS" : "NCP_PAYMENT_DETAILS";

        List<PaymentData> casePayments = CSEDataAccessUtil.getInstance().listCasePayments(caseData.getCaseID());
        return new PaymentsTabAdapter(casePayments, viewtype, caseRole);
    }

    @Override
    protected boolean isDataLoaded() {
        return CSESharedPreferences.getInstance().isCasePaymentsLoaded(caseData.getCaseID());
    }

    @Override
    protected void loadData(boolean forceReload) {
        CSEDataAccessUtil.getInstance().loadCasePayments(requireContext(), caseData.getCaseID(), forceReload, getProgressBar());
    }

    @Override
    protected String getDataLoadedBroadcastAction() {
        return "casePaymentsLoaded" + caseData.getCaseID();
    }

    @Override
    protected String getInformationalKey() {
        return "casePaymentsInformational" + caseData.getCaseID();
    }

    @Override
    protected int getFABIcon() {
        // Rereads the case so its payment type IDs reflect the latest stored data.
        updateCaseData();

        List<PayableType> storedPayableTypes = CSEDataAccessUtil.getInstance().listPayableTypes();
        // Rebuilt on every call, and the click listener reads this field, so a click uses the list
        // from the most recent icon request. The order follows the case's IDs: case IDs A, B with
        // stored types B, A gives A, B.
        payableTypes = new ArrayList<>();

        String[] paymentTypeIDs = caseData.getPaymentTypeIDs();
        if (paymentTypeIDs != null) {
            for (String paymentTypeID : paymentTypeIDs) {
                for (PayableType payableTypeItem: storedPayableTypes) {
                    if (payableTypeItem.getPaymentTypeID().equals(paymentTypeID)) {
                        payableTypes.add(payableTypeItem);
                    }
                }
            }
        }

        // Returns 0 instead of a drawable when the case has no matching payable type.
        if (payableTypes != null && !payableTypes.isEmpty()) {
            return R.drawable.ic_add;
        }

        return 0;
    }

    private void updateCaseData() {
        Bundle arguments = getArguments();
        // A fragment not created through newInstance has no arguments, and this fails fast.
        if (arguments == null) {
            throw new RuntimeException("Arguments should be set.");
        }

        String caseID = arguments.getString(CASE_ID);
        caseData = CSEDataAccessUtil.getInstance().readCase(caseID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the make-payment request forces a fresh reload and the rating
        // check; cancelled or other results change nothing.
        if (requestCode == MakePaymentActivity.REQUEST_MAKE_PAYMENT && resultCode == Activity.RESULT_OK) {
            loadData(true);

            PaymentAppRatingCheck.performAppRatingCheck(requireActivity());
        }
    }

    @Override
    protected String getFABContentDescription() {
        return getString(R.string.action_make_payment);
    }

    @Override
    protected View.OnClickListener getFABClickListener() {
        return (view) -> MakePaymentActivity.makePayment(this, payableTypes, caseData.getCaseID());
    }

    @Override
    protected String getOnlineEmptyText() {
        return getString(R.string.payments_empty);
    }
}
