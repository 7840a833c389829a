package com.lanbedex.citizenframeworklib.payments;

import android.app.Application;
import android.content.Context;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.PayableCase;
import com.lanbedex.citizenframeworklib.data.models.PayableType;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.HTTPResult;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    /** Stores the payable types of a case's payments reply in place of that case's entries among the stored ones. */
    protected void savePayableTypes(Gson gson, JSONArray payableTypes, String caseID) {
        Map<String, List<PayableCase>> cases = new LinkedHashMap<>();
        for (PayableType type : citizenDataAccess.listPayableTypes()) {
            for (PayableCase payableCase : type.getCases()) {
                if (!payableCase.getCaseID().equals(caseID)) {
                    cases.computeIfAbsent(type.getPaymentTypeID(), id -> new ArrayList<>()).add(payableCase);
                }
            }
        }
        for (PayableType type : gson.fromJson(payableTypes.toString(), PayableType[].class)) {
            cases.computeIfAbsent(type.getPaymentTypeID(), id -> new ArrayList<>()).addAll(Arrays.asList(type.getCases()));
        }
        List<PayableType> merged = new ArrayList<>();
        cases.forEach((id, list) -> merged.add(new PayableType(id, list.toArray(new PayableCase[0]))));
        citizenDataAccess.savePayableTypes(merged);
    }
}
