package com.lanbedex.cseselfservicelib.payments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;
import com.lanbedex.cseselfservicelib.databinding.ActivityPaymentCompleteBinding;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

/** Activity that is displayed when a payment is complete */
public class PaymentCompleteActivity extends BaseSelfServiceActivity {
    /** Whether a receipt is available for this payment. */
    private static final String RECEIPT_AVAILABLE = "receiptAvailable";

    /** A success message from the payment process */
    private static final String SUCCESS_TEXT = "successText";

    /** The case payment ID */
    private static final String PAYMENT_ID = "paymentID";

    /** The code for the type of payment necessary to determine how to request a receipt. */
    private static final String PAYMENT_TYPE_ID = "paymentTypeID";

    /** Binding. */
    private ActivityPaymentCompleteBinding binding;

    /** ViewModel. */
    private PaymentCompleteViewModel viewModel;

    /**
     * Launches a complete activity.
     * @param context a Context instance, generally an Activity
     * @param receiptAvailable whether a receipt can be downloaded for this payment
     * @param successText a success message from the payment process (may be null)
     * @param paymentID Unique identifier for the payment
     * @param paymentTypeID Identifier for the type of payment
     */
    public static void launch(Context context, boolean receiptAvailable, String successText, String paymentID, String paymentTypeID) {
        // The extra keys are shared with onCreate, which reads them back under the same names;
        // renaming one here without the other silently yields null or false there.
        Intent intent = new Intent(context, PaymentCompleteActivity.class);
        intent.putExtra(RECEIPT_AVAILABLE, receiptAvailable);
        intent.putExtra(SUCCESS_TEXT, successText);
        intent.putExtra(PAYMENT_ID, paymentID);
        intent.putExtra(PAYMENT_TYPE_ID, paymentTypeID);
        ViewUtil.startActivity(context, intent, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate because the base class may use injected members
        // such as fileCacheUtil while setting up the content view.
        CSInjectionWrapper.getInstance().getCseApplication().csComponent.inject(this);
        super.onCreate(savedInstanceState);
        // The toolbar comes from the binding, so this must follow super.onCreate, which calls
        // addContentView.
        setToolbarActionBack();
        Intent intent = getIntent();
        String successText = intent.getStringExtra(SUCCESS_TEXT);
        // A missing extra reads as false, so the receipt option stays off unless the launcher
        // asked for it.
        boolean receiptAvailable = intent.getBooleanExtra(RECEIPT_AVAILABLE, false);
        String id = intent.getStringExtra(PAYMENT_ID);
        String typeID = intent.getStringExtra(PAYMENT_TYPE_ID);
        // The view model is created in addContentView during super.onCreate, so it is non-null by
        // this point.
        viewModel.load(successText, receiptAvailable, id, typeID);
        // The cached PDF path serves as both the file and its shared name.
        viewModel.getShowPDFEvent().observe(this, pdfFilepath -> fileCacheUtil.shareInternalFile(this, pdfFilepath, ".pdf", pdfFilepath));
        viewModel.getShowErrorEvent().observe(this, message -> new AlertUtil().showNotificationAlert(this, message, getString(R.string.ok)));
    }

    @Override
    protected void addContentView() {
        // The binding and view model are set up here rather than in onCreate because the base
        // class calls this from its own onCreate, before getToolbar is needed.
        binding = DataBindingUtil.setContentView(this, getLayoutID());
        PaymentCompleteViewModel.Factory factory = new PaymentCompleteViewModel.Factory(getApplication());
        viewModel = new ViewModelProvider(this, factory).get(PaymentCompleteViewModel.class);
        binding.setViewModel(viewModel);
        // Setting the lifecycle owner lets the layout observe the view model's LiveData; without
        // it, bound values never refresh.
        binding.setLifecycleOwner(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_payment_complete;
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbar;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        // Returning null means there is no coordinator layout for the base class to use on this
        // screen.
        return null;
    }

    @Override
    public Fragment getCurrentFragment() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "payment_complete";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out animation runs after finish so it replaces the default exit transition.
        ViewUtil.slideOutActivity(this);
    }
}
