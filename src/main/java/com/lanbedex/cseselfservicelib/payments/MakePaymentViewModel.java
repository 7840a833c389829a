/*
 * Sends a payment request for a payment type and form data, and reports the outcome through three
 * observable values: a success event carrying a MakePaymentResponse, an error event carrying a
 * message, and an in-progress flag. makePayment sets the flag to true and sends the request
 * asynchronously. The shared response handler records the outcome in shared preferences and sets
 * the flag back to false on both success and failure. Instances come only from the nested Factory,
 * because the constructor is private.
 */
package com.lanbedex.cseselfservicelib.payments;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.PaymentType;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel;
import com.lanbedex.dm.framework.utils.SingleLiveEvent;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONObject;

public class MakePaymentViewModel extends BaseViewModel {
    /**
     * Carries the parsed success text and payment ID to the activity.
     */
    private SingleLiveEvent<MakePaymentResponse> paymentMadeEvent;
    private SingleLiveEvent<String> onErrorEvent;
    /**
     * True from makePayment until the response handler runs.
     */
    private final MutableLiveData<Boolean> paymentInProgress;

    private MakePaymentViewModel(Application application) {
        super(application);
        this.paymentMadeEvent = new SingleLiveEvent<>();
        this.onErrorEvent = new SingleLiveEvent<>();
        this.paymentInProgress = new MutableLiveData<>();
    }

    /**
     * Every response records whether the last payment succeeded; only a success increments the
     * payment count, and both values feed PaymentAppRatingCheck.
     */
    private final ServerResponse makePaymentResponse = new ServerResponse() {
        @Override public void handleResult(HTTPResult result) {
            CitizenSharedPreferences sharedPreferences = CSESharedPreferences.getInstance();
            sharedPreferences.setLastMadePaymentSuccess(result.isSuccess());
            if (result.isSuccess()) {
                sharedPreferences.incrementPaymentCount();
                JSONObject response = result.getJsonResponse();
                // optString returns "" when a key is absent, so a success response without these
                // fields still produces a response object.
                String successText = response.optString("successText");
                String paymentID = response.optString("paymentID");
                paymentMadeEvent.setValue(new MakePaymentResponse(successText, paymentID));
            } else {
                final String errorMessage = result.getErrorMessage();
                // User errors and empty messages post nothing, so no alert is shown for them.
                if (!result.isUserError() && !StringUtil.isNullOrEmpty(errorMessage)) {
                    onErrorEvent.setValue(errorMessage);
                }
            }
            paymentInProgress.setValue(Boolean.FALSE);
        }
    };

    void makePayment(PaymentType paymentType, String formData) {
        paymentInProgress.setValue(Boolean.TRUE);
        String paymentTypeID = paymentType.getPaymentTypeID();
        JSONMakePaymentRequest request = new JSONMakePaymentRequest(paymentTypeID, formData);
        CSEServerRequestUtil requestUtil = new CSEServerRequestUtil();
        // Uses the shared handler above in asynchronous mode, so this method returns before the
        // response arrives.
        requestUtil.init(getApplication(), makePaymentResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        requestUtil.sendMakePaymentRequest(request);
    }

    LiveData<MakePaymentResponse> getPaymentMadeEvent() {
        return paymentMadeEvent;
    }

    LiveData<String> getOnErrorEvent() {
        return onErrorEvent;
    }

    LiveData<Boolean> getPaymentInProgress() {
        return paymentInProgress;
    }

    /**
     * Returns a MakePaymentViewModel for any requested class, which makes the unchecked cast valid
     * only when that class is asked for.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;

        Factory(Application application) {
            this.application = application;
        }

        //noinspection unchecked
        @Override public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new MakePaymentViewModel(application);
        }
    }
}
