package com.lanbedex.citizenframeworklib.payments;

import android.app.Application;
import android.content.Context;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.PayableType;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.HTTPResult;

import org.json.JSONArray;

import java.util.Arrays;

/**
 * Base of the app's payment loaders: keeps the payable types of a case's payments reply and saves receipts.
 */
public class PaymentsLoader {
    protected CitizenDataAccess citizenDataAccess;
    protected CitizenServerRequestUtil citizenServerRequestUtil;

    public PaymentsLoader(Context context, ProgressBar progressBar) {
    }

    /** Saves a receipt PDF from the reply body and returns its path. */
    public static String saveReceipt(Application application, HTTPResult result) {
        return DocumentDownloadManager.getInstance().save(application, "receipt_" + System.currentTimeMillis() + ".pdf", result.getBody());
    }

    /** Stores the payable types of a case's payments reply (merged into the stored ones by CitizenDataAccess). */
    protected void savePayableTypes(Gson gson, JSONArray payableTypes, String caseID) {
        citizenDataAccess.savePayableTypes(Arrays.asList(gson.fromJson(payableTypes.toString(), PayableType[].class)));
    }
}
