package com.lanbedex.cseselfservicelib.payments;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.data.db.PaymentType;
import com.lanbedex.citizenframeworklib.data.db.PaymentTypeDao;
import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

/**
 * An activity to show payment history details
 */

public class PaymentDetailsActivity extends DynamicScreenActivity {
    /**
     * The case role for this payment.
     */
    private static final String CASE_ROLE = "caseRole";

    /**
     * The payment id used to identify the relevant payment data.
     */
    private static final String PAYMENT_ID = "paymentID";

    /**
     * The code for the type of payment necessary to determine how to request a receipt.
     */
    private static final String PAYMENT_TYPE_ID = "paymentTypeID";

    /**
     * The case identifier for this case.
     */
    private static final String CASE_ID = "caseID";

    /**
     * ViewModel used to retrieve a PDF file for this payment.
     */
    private PaymentDetailsViewModel viewModel;

    /**
     * PaymentData for this instance.
     */
    private PaymentData paymentData = null;

    /**
     * Launches the activity to view the payment details.
     *
     * @param parent Context to launch from
     * @param payment PaymentData to show details for
     */
    public static void launchActivity(Context parent, PaymentData payment) {
        // Any role other than exactly "CP" falls to the NCP screen; a null role throws here.
        launchActivity(parent, payment,
                payment.getCaseRole().equals("CP") ? "CP_PAYMENT_DETAILS" : "NCP_PAYMENT_DETAILS",
                payment.getCaseRole());
    }

    /**
     * Launches the activity to view the payment details.
     *
     * @param parent Context to launch from
     * @param payment PaymentData to show details for
     * @param screenName Name of screen to use for dynamic screen configuration
     * @param caseRole the relevant case role for this case, such as CP or NCP.
     */
    public static void launchActivity(Context parent, PaymentData payment, String screenName, String caseRole) {
        String title = parent.getString(R.string.payment_details_title);
        Intent intent = new Intent(parent, PaymentDetailsActivity.class);
        intent.putExtra(PAYMENT_ID, payment.getPaymentID());
        intent.putExtra(CASE_ROLE, caseRole);
        intent.putExtra(PAYMENT_TYPE_ID, payment.getPaymentTypeID());
        intent.putExtra(CASE_ID, payment.getCaseID());
        // payment.toMap() supplies the field values for the dynamic screen; the extras carry only
        // the IDs that this class reads back itself.
        launchActivity(intent, parent, screenName, title, payment.toMap(), null);
    }

    @Override
    protected void loadData() {
        String paymentID = getIntent().getStringExtra(PAYMENT_ID);
        String caseID = getIntent().getStringExtra(CASE_ID);
        // The payment is reread by ID and case ID rather than passed through the intent; if the
        // read returns null, downloadReceipt will throw.
        paymentData = CSEDataAccessUtil.getInstance().readPayment(paymentID, caseID);

        PaymentDetailsViewModel.Factory factory = new PaymentDetailsViewModel.Factory(getApplication());
        viewModel = new ViewModelProvider(this, factory).get(PaymentDetailsViewModel.class);
        viewModel.getShowPDFEvent().observe(this, path -> fileCacheUtil.shareInternalFile(this, path, ".pdf", path));
        viewModel.getShowErrorEvent().observe(this, message -> new AlertUtil().showNotificationAlert(this, message, getString(R.string.ok)));
        // A null value, meaning nothing has been posted yet, is treated as not downloading, which
        // keeps the progress bar hidden.
        viewModel.getDownloadInProgress().observe(this, downloading -> {
            ProgressBar progressBar = findViewById(R.id.activity_dynamic_screen_progress);
            if (downloading == null || !downloading) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.payment_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.create_pdf);
        // show the option for NCP cases with a supported payment type.
        Intent intent = getIntent();
        final boolean isCP = "CP".equals(intent.getStringExtra(CASE_ROLE));
        final String paymentTypeID = intent.getStringExtra(PAYMENT_TYPE_ID);

        // The lookup runs in a database transaction; with an empty or null type ID there is no
        // read, and the item is hidden.
        PaymentType paymentType = Transaction.get(new Transaction.Getter<PaymentType>() {
            @Override
            public PaymentType get() throws Exception {
                PaymentType type = null;
                if (!StringUtil.isNullOrEmpty(paymentTypeID)) {
                    type = PaymentTypeDao.getInstance().read(paymentTypeID);
                }
                return type;
            }
        });

        item.setVisible(!isCP && paymentType != null && paymentType.isReceiptAvailable());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.create_pdf) {
            // viewModel and paymentData are set in loadData, so this relies on loadData having run
            // before the menu can be used.
            viewModel.downloadReceipt(paymentData);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
