package com.lanbedex.cseselfservicelib.payments;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.citizenframeworklib.payments.PaymentsLoader;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.SingleLiveEvent;

/** View Model for {@link PaymentDetailsActivity} */
class PaymentDetailsViewModel extends BaseViewModel {
    /** Manages whether a PDF download is in progress. */
    private final MutableLiveData<Boolean> downloadInProgress = new MutableLiveData<>();

    /** A SingleLiveEvent that stores the file path for the payment receipt document. */
    private final SingleLiveEvent<String> showPDFEvent = new SingleLiveEvent<>();

    /** A SingleLiveEvent that non-fatal error messages are posted to. */
    private final SingleLiveEvent<String> showErrorEvent = new SingleLiveEvent<>();

    /** A server response to handle responses from generating a PDF receipt. */
    private final ServerResponse paymentReceiptResponse = result -> {
        final Application app = getApplication();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Success is checked and the receipt saved on the IO thread; the event is posted to the main
        // thread.
        DMExecutors.ioThread(() -> {
            if (result.isSuccess()) {
                String pdfFilename = PaymentsLoader.saveReceipt(app, result);
                mainHandler.post(() -> showPDFEvent.setValue(pdfFilename));
            } else {
                LogUtil.error(getClass().getSimpleName(), "A PDF document was not returned from the server.");
                mainHandler.post(() -> showErrorEvent.setValue(app.getString(R.string.error_pdf_generate)));
            }
            // Clearing the flag is queued behind the event post, so the progress bar hides only
            // after the PDF or the error has been dispatched.
            mainHandler.post(() -> downloadInProgress.postValue(false));
        });
    };

    /**
     * Constructor.
     * @param app Application context
     */
    private PaymentDetailsViewModel(Application app) {
        super(app);
    }

    /**
     * Getter for LiveData used to indicate whether a PDF is being downloaded.
     * @return LiveData that is true while a download is in progress
     */
    public LiveData<Boolean> getDownloadInProgress() {
        return downloadInProgress;
    }

    /** A SingleLiveEvent for showing error messages to the user */
    public SingleLiveEvent<String> getShowErrorEvent() {
        return showErrorEvent;
    }

    /** A SingleLiveEvent indicating that a PDF document should be displayed to the user. */
    public SingleLiveEvent<String> getShowPDFEvent() {
        return showPDFEvent;
    }

    /**
     * Starts a request to the server to obtain a PDF document of the payment receipt.
     * @param paymentData PaymentData representing this specific transaction
     */
    public void downloadReceipt(PaymentData paymentData) {
        // A null value, before any download, counts as idle; a second tap while the flag is true
        // is ignored.
        Boolean inProgress = downloadInProgress.getValue();
        if (inProgress == null || !inProgress) {
            // The flag is set at once, before the request is sent, so a second fast tap sees it and
            // the callback's later post of false cannot be overwritten by this one.
            downloadInProgress.setValue(true);

            CSEServerRequestUtil serverRequestUtil = new CSEServerRequestUtil();
            serverRequestUtil.init(getApplication(), paymentReceiptResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            // paymentData must be non-null, or this throws before any request is sent and the
            // progress flag stays true.
            serverRequestUtil.sendPaymentReceiptRequest(new JSONPaymentReceiptRequest(paymentData.getPaymentID(), paymentData.getPaymentTypeID()));
        }
    }

    /**
     * Creates instances of {@link PaymentDetailsViewModel} to be bound to a View.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;

        /**
         * Default Constructor for the Factory
         * @param application the application instance.
         */
        Factory(Application application) {
            this.application = application;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // The cast is unchecked: this factory always builds a PaymentDetailsViewModel,
            // whatever class is requested.
            return (T) new PaymentDetailsViewModel(application);
        }
    }
}
