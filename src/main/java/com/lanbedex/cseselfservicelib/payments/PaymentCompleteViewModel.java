package com.lanbedex.cseselfservicelib.payments;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.payments.PaymentsLoader;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.SingleLiveEvent;

import kotlin.jvm.functions.Function1;

/** View Model for {@link PaymentCompleteActivity} */
public class PaymentCompleteViewModel extends BaseViewModel {
    /** Identifiers for the receipt request. */
    private String paymentID;
    /**
     * Both IDs stay null until load is called, and downloadReceipt sends them as they are.
     */
    private String paymentTypeID;

    /** The success message from the payment process (if supplied). */
    private final MutableLiveData<String> mutableSuccessText = new MutableLiveData<>();

    /** Mutable LiveData to manage whether the receipt should be displayed to the user. */
    private final MutableLiveData<Boolean> mutableReceiptAvailable = new MutableLiveData<>();

    /** Manages whether a PDF download is in progress. */
    private final MutableLiveData<Boolean> mutableDownloadInProgress = new MutableLiveData<>();

    /** A SingleLiveEvent that stores the file path for the payment receipt document. */
    private final SingleLiveEvent<String> showPDFEvent = new SingleLiveEvent<>();

    /** A SingleLiveEvent that non-fatal error messages are posted to. */
    private final SingleLiveEvent<String> showErrorEvent = new SingleLiveEvent<>();

    /** Indicates whether the receipt should be enabled. */
    public final LiveData<Boolean> receiptAvailableData = Transformations.map(mutableReceiptAvailable,
            (Function1<Boolean, Boolean>) input -> input);

    /** Indicates a success message from the payment process */
    public final LiveData<String> successTextData = Transformations.map(mutableSuccessText,
            (Function1<String, String>) input -> input);

    /** Indicates whether a PDF download is in progress. */
    public final LiveData<Boolean> downloadInProgress = Transformations.map(mutableDownloadInProgress,
            (Function1<Boolean, Boolean>) input -> input);

    /** A server response to handle responses from generating a PDF receipt. */
    private ServerResponse paymentReceiptResponse = result -> {
        // The application is captured up front so later callbacks use it rather than calling back
        // into the view model.
        final Application app = getApplication();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        DMExecutors.ioThread(() -> {
            if (result.isSuccess()) {
                // Saving runs on the io thread; setValue is posted to the main thread, because
                // SingleLiveEvent.setValue must be called there.
                String pdfFilename = PaymentsLoader.saveReceipt(app, result);
                mainHandler.post(() -> showPDFEvent.setValue(pdfFilename));
            } else {
                LogUtil.error(getClass().getSimpleName(), "A PDF document was not returned from the server.");
                mainHandler.post(() -> showErrorEvent.setValue(app.getString(R.string.error_pdf_generate)));
            }
            // This is posted after the success or error post, so the in-progress flag clears only
            // after the event has been delivered, on either path.
            mainHandler.post(() -> mutableDownloadInProgress.postValue(false));
        });
    };

    /**
     * Constructor.
     * @param app Application context
     */
    private PaymentCompleteViewModel(Application app) {
        super(app);
    }

    /**
     * Loads the provided values.
     */
    void load(String successText, boolean receiptAvailable, String paymentID, String paymentTypeID) {
        this.paymentID = paymentID;
        this.paymentTypeID = paymentTypeID;

        // postValue is used so load is safe from any thread; observers see the values on the next
        // main-loop pass.
        mutableSuccessText.postValue(successText);
        mutableReceiptAvailable.postValue(receiptAvailable);
    }

    /**
     * Starts a request to the server to obtain a PDF document of the payment receipt.
     */
    public void downloadReceipt() {
        // setValue, on the main thread where the tap arrives, makes the flag visible at once, so a
        // second fast tap sees true and sends no second request.
        Boolean inProgress = downloadInProgress.getValue();
        if (inProgress == null || !inProgress) {
            mutableDownloadInProgress.setValue(true);

            CSEServerRequestUtil serverRequestUtil = new CSEServerRequestUtil();
            serverRequestUtil.init(getApplication(), paymentReceiptResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.sendPaymentReceiptRequest(new JSONPaymentReceiptRequest(paymentID, paymentTypeID));
        }
    }

    /** A SingleLiveEvent indicating that a PDF document should be displayed to the user. */
    LiveData<String> getShowPDFEvent() {
        return showPDFEvent;
    }

    /** A SingleLiveEvent for showing error messages to the user */
    LiveData<String> getShowErrorEvent() {
        return showErrorEvent;
    }

    /**
     * Creates instances of {@link PaymentCompleteViewModel} to be bound to a View.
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
            // The cast is unchecked: any requested class gets a PaymentCompleteViewModel, so this
            // factory must only be used for that type.
            return (T) new PaymentCompleteViewModel(application);
        }
    }
}
