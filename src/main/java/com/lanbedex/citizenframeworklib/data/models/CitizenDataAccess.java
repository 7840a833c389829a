/*
 * Fetches cases, case details, payments with payable types, and dashboard items from the server
 * asynchronously, and parses them with Gson. It keeps them either in this object's lists or in the
 * ORMLite tables, chosen on each call by the bootstrap in-memory flag. Every load ends in a local
 * broadcast with a boolean "success" extra. Listeners then read the results through the list and
 * read methods, which return list copies or fresh database reads. Loading the dashboard chains a
 * case-list request and announces both under one action. clearData empties memory, every table and
 * the loaded flags kept in preferences.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.CitizenCase;
import com.lanbedex.citizenframeworklib.data.db.CitizenCaseDao;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.db.Dashboard;
import com.lanbedex.citizenframeworklib.data.db.DashboardDao;
import com.lanbedex.citizenframeworklib.data.db.DetailsEntity;
import com.lanbedex.citizenframeworklib.data.db.PayableTypeEntry;
import com.lanbedex.citizenframeworklib.data.db.PayableTypeEntryDao;
import com.lanbedex.citizenframeworklib.data.db.Payment;
import com.lanbedex.citizenframeworklib.data.db.PaymentDao;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads the citizen's cases, payments and dashboard from the server and keeps them in memory or in
 * the database, as isInMemoryStorage() says; listeners hear of each load by local broadcast.
 */
public class CitizenDataAccess {

    /**
     * Receivers must register for these literal action strings, because the constants are private.
     */
    private static final String CASES_LOADED = "CasesLoaded";
    private static final String CASE_DETAILS_LOADED = "CaseDetailsLoaded";
    private static final String PAYMENTS_LOADED = "PaymentsLoaded";
    private static final String DASHBOARD_LOADED = "DashboardLoaded";

    protected final Context context;
    /**
     * Protected so subclasses can reach it; it is filled only in in-memory mode.
     */
    protected final List<PaymentData> payments = new ArrayList<>();
    private final List<CaseData> cases = new ArrayList<>();
    private final List<PayableType> payableTypes = new ArrayList<>();
    private final List<Dashboard> dashboardItems = new ArrayList<>();
    /**
     * Set by saveCases in either storage mode and reset only by clearInMemoryData. Unlike the
     * payments flag, it lives in this object, not in preferences.
     */
    private boolean casesLoaded;

    protected CitizenDataAccess(Context context, BaseFileCacheUtil fileCacheUtil) {
        this.context = context;
    }

    /**
     * Read on each call rather than cached, so every list, save and read method follows the
     * current flag.
     */
    public boolean isInMemoryStorage() {
        return BootstrapProperties.getInstance().isInMemoryStorage();
    }

    /**
     * The broadcast stays inside the app process; receivers read the outcome from the "success"
     * extra.
     */
    public void sendBroadcast(String action, boolean success) {
        Intent intent = new Intent(action);
        intent.putExtra("success", success);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Dashboard item types the app adds, by type name.
     */
    protected List<Pair<String, Class<? extends DashboardData>>> loadCustomDashboardItems() {
        return new ArrayList<>();
    }

    private CitizenSharedPreferences preferences() {
        return CitizenApplication.getInstance().getCitizenDataProvider().citizenSharedPreferences();
    }

    private CitizenServerRequestUtil newRequest(ServerResponse response, ProgressBar progressBar) {
        CitizenServerRequestUtil requestUtil = CitizenApplication.getInstance().getCitizenDataProvider().citizenServerRequestUtil();
        // init binds the callback, the progress bar and asynchronous mode; it must run before any
        // send method.
        requestUtil.init(context, response, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        return requestUtil;
    }

    private static JSONArray dataArray(HTTPResult result) {
        // Null when the request failed, the body is missing, or "data" is absent or not an array;
        // every caller treats null as failure.
        return result.isSuccess() && result.getJsonResponse() != null ? result.getJsonResponse().optJSONArray("data") : null;
    }

    private static <T extends BaseModel> List<T> parseModels(JSONArray data, Class<T> modelClass) {
        Gson gson = new Gson();
        List<T> models = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            T model = gson.fromJson(data.optJSONObject(i).toString(), modelClass);
            // Records the element's position in the server array, for example 2 for the third
            // element.
            model.setOrder(i);
            models.add(model);
        }
        return models;
    }

    /**
     * Turns stored rows into models by reading each row's details JSON.
     */
    @SuppressWarnings("rawtypes")
    protected <T> List<T> listDatabaseItems(Class<T> modelClass, final QueryBuilder queryBuilder) {
        // The query runs inside Transaction.get. Each row must be a DetailsEntity, or the cast
        // below throws.
        List<?> rows = Transaction.get(() -> (List<?>) queryBuilder.query());
        Gson gson = new Gson();
        List<T> models = new ArrayList<>();
        for (Object row : rows) {
            DetailsEntity entity = (DetailsEntity) row;
            // The model is rebuilt only from the row's details JSON, so any field outside that
            // JSON comes back at its default.
            T model = gson.fromJson(entity.getDetails(), modelClass);
            // Only BaseModel subclasses get the row's internal id; PayableType is not one, so it
            // comes back without one.
            if (model instanceof BaseModel) {
                ((BaseModel) model).setInternalID(entity.getInternalID());
            }
            models.add(model);
        }
        return models;
    }

    // ***** Cases

    public boolean isCasesLoaded() {
        return casesLoaded;
    }

    /**
     * Asks the server for the case list unless it is already loaded and the user did not ask.
     */
    public void loadCases(boolean isManuallyRequested, ProgressBar progressBar) {
        // Even the cached path broadcasts, so listeners always get exactly one answer per call.
        if (casesLoaded && !isManuallyRequested) {
            sendBroadcast(CASES_LOADED, true);
            return;
        }
        // Passing the action lets loadDashboard reuse this request under its own broadcast.
        requestCases(CASES_LOADED, progressBar);
    }

    /**
     * Asks the server for the case list, stores it and announces the outcome under action.
     */
    private void requestCases(String action, ProgressBar progressBar) {
        newRequest(result -> {
            JSONArray data = dataArray(result);
            if (data != null) {
                // On failure nothing is saved, and the previous case list and casesLoaded stay as
                // they were.
                saveCases(parseModels(data, CaseData.class));
            }
            sendBroadcast(action, data != null);
        }, progressBar).sendCaseListRequest();
    }

    private void saveCases(final List<CaseData> caseList) {
        // Both modes replace the whole list. In the database, deleteAll and the inserts share one
        // transaction.
        if (isInMemoryStorage()) {
            cases.clear();
            cases.addAll(caseList);
        } else {
            Transaction.run(() -> {
                CitizenCaseDao dao = CitizenCaseDao.getInstance();
                dao.deleteAll();
                for (CaseData caseData : caseList) {
                    CitizenCase row = new CitizenCase();
                    caseData.assignDetailsToDBObject(row);
                    dao.insert(row);
                }
            });
        }
        // Reached only after the cases are stored.
        casesLoaded = true;
    }

    public List<CaseData> listCases() {
        if (isInMemoryStorage()) {
            return new ArrayList<>(cases);
        }
        // Rows come back in ascending itemOrder.
        return listDatabaseItems(CaseData.class, CitizenCaseDao.getInstance().getORMLiteDao().queryBuilder().orderBy("itemOrder", true));
    }

    /**
     * @return the stored case, or null when the case list holds none with this id
     */
    public CaseData readCase(String caseID) {
        // A linear scan over a fresh list. In memory mode the copy is shallow, so the returned
        // case is the cached instance itself.
        for (CaseData caseData : listCases()) {
            if (caseData.getCaseID().equals(caseID)) {
                return caseData;
            }
        }
        return null;
    }

    /**
     * Loads the case's detail values and informational text ("caseInfo" + caseID), then stores the
     * case with them.
     */
    public void loadCaseDetails(final CaseData caseData, ProgressBar progressBar) {
        newRequest(result -> {
            // A failed request is handled the same way as a response without data.
            JSONObject response = result.isSuccess() ? result.getJsonResponse() : null;
            JSONObject data = response == null ? null : response.optJSONObject("data");
            if (data != null) {
                HashMap<String, String> details = new HashMap<>();
                List<DynamicData> dynamicData = new ArrayList<>();
                JSONObject values = data.optJSONObject("details");
                if (values != null) {
                    for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // A JSON null is kept as a Java null rather than passed to optString.
                        details.put(key, values.isNull(key) ? null : values.optString(key));
                        // The same key/value pairs are also stored as dynamic data for this case.
                        dynamicData.add(new DynamicData(key, details.get(key)));
                    }
                }
                // Must come before updateCase so the stored case carries the details and the
                // loaded flag.
                caseData.setDetails(details);
                updateCase(caseData);
                // Dynamic data is written in its own transaction, after the case update.
                Transaction.run(() -> DynamicScreenLoader.insertDynamicData(caseData, dynamicData));
                // response cannot be null here, because data came from it. optString yields an
                // empty string when "informationalText" is absent.
                preferences().setInformationalFor("caseInfo" + caseData.getCaseID(), response.optString("informationalText"));
            }
            sendBroadcast(CASE_DETAILS_LOADED, data != null);
        }, progressBar).sendCaseDetailsRequest(caseData.getCaseID());
    }

    private void updateCase(final CaseData caseData) {
        if (isInMemoryStorage()) {
            for (int i = 0; i < cases.size(); i++) {
                // Every entry with this id is replaced. If none matches, nothing is added; the
                // database branch likewise skips cases that have no row.
                if (cases.get(i).getCaseID().equals(caseData.getCaseID())) {
                    cases.set(i, caseData);
                }
            }
        } else {
            Transaction.run(() -> {
                CitizenCaseDao dao = CitizenCaseDao.getInstance();
                // Only the first row with this caseID is updated.
                CitizenCase row = dao.getORMLiteDao().queryBuilder().where().eq("caseID", caseData.getCaseID()).queryForFirst();
                if (row != null) {
                    caseData.assignDetailsToDBObject(row);
                    dao.update(row);
                }
            });
        }
    }

    // ***** Payments

    /**
     * Loads all the citizen's payments with their payable types and informational text
     * ("payments"), unless they are loaded and this is no refresh.
     */
    public void loadPayments(boolean isRefresh, ProgressBar progressBar) {
        final CitizenSharedPreferences preferences = preferences();
        // This flag comes from preferences, unlike casesLoaded. clearData resets it through
        // clearLoadedFlags.
        if (preferences.isPaymentsLoaded() && !isRefresh) {
            sendBroadcast(PAYMENTS_LOADED, true);
            return;
        }
        newRequest(result -> {
            JSONArray data = dataArray(result);
            if (data != null) {
                List<PaymentData> list = parseModels(data, PaymentData.class);
                for (int i = 0; i < list.size(); i++) {
                    // Custom data is read from the raw array at the same index, which works
                    // because parseModels keeps the array order. It is passed on as JSON text, or
                    // null when absent.
                    JSONArray customData = data.optJSONObject(i).optJSONArray("paymentCustomData");
                    list.get(i).setPaymentCustomData(customData == null ? null : customData.toString());
                }
                savePayments(list);
                // Payable types and the informational text sit beside "data" at the top level of
                // the response.
                JSONArray types = result.getJsonResponse().optJSONArray("payableTypes");
                if (types != null) {
                    // When "payableTypes" is missing, the stored types are left unchanged rather
                    // than cleared.
                    savePayableTypes(Arrays.asList(new Gson().fromJson(types.toString(), PayableType[].class)));
                }
                preferences.setInformationalFor("payments", result.getJsonResponse().optString("informationalText"));
                // Set only after a successful parse and save, so a failed request forces a new one
                // next time.
                preferences.setPaymentsLoaded(true);
            }
            sendBroadcast(PAYMENTS_LOADED, data != null);
        }, progressBar).sendPaymentsRequest();
    }

    /**
     * Stores the payments, replacing stored ones with the same payment id.
     */
    private void savePayments(final List<PaymentData> paymentList) {
        if (isInMemoryStorage()) {
            for (PaymentData payment : paymentList) {
                // This merges rather than replaces. With A and B stored and B and C arriving, the
                // removal leaves A, and the addAll yields A, B and C with the new B.
                payments.removeIf(stored -> stored.getPaymentID().equals(payment.getPaymentID()));
            }
            payments.addAll(paymentList);
        } else {
            Transaction.run(() -> {
                PaymentDao dao = PaymentDao.getInstance();
                for (PaymentData payment : paymentList) {
                    // Reusing the existing row lets createOrUpdate update it instead of adding a
                    // second row with the same paymentID.
                    Payment row = dao.readAtMostOneByPaymentID(payment.getPaymentID());
                    if (row == null) {
                        row = new Payment();
                    }
                    payment.assignDetailsToDBObject(row);
                    dao.getORMLiteDao().createOrUpdate(row);
                }
            });
        }
    }

    /**
     * Every stored payment, newest first.
     */
    public List<PaymentData> listPayments() {
        List<PaymentData> list = isInMemoryStorage() ? new ArrayList<>(payments)
                : listDatabaseItems(PaymentData.class, PaymentDao.getInstance().getORMLiteDao().queryBuilder());
        // Dates are compared as plain strings in descending order, with null dates last.
        list.sort(Comparator.comparing(PaymentData::getEffectiveDate, Comparator.nullsLast(Comparator.<String>reverseOrder())));
        return list;
    }

    public PaymentData readPayment(String paymentID, String caseID) {
        for (PaymentData payment : listPayments()) {
            // A null caseID matches any case. The first match in the sorted order is returned.
            if (payment.getPaymentID().equals(paymentID) && (caseID == null || caseID.equals(payment.getCaseID()))) {
                return payment;
            }
        }
        return null;
    }

    public List<PayableType> listPayableTypes() {
        if (isInMemoryStorage()) {
            return new ArrayList<>(payableTypes);
        }
        return listDatabaseItems(PayableType.class, PayableTypeEntryDao.getInstance().getORMLiteDao().queryBuilder().orderBy("itemOrder", true));
    }

    /**
     * Replaces the stored payable types with the given ones.
     */
    public void savePayableTypes(final List<PayableType> newTypes) {
        if (isInMemoryStorage()) {
            payableTypes.clear();
            // In memory the given objects are kept as they are; in the database each type is
            // stored as Gson JSON.
            payableTypes.addAll(newTypes);
        } else {
            Transaction.run(() -> {
                PayableTypeEntryDao dao = PayableTypeEntryDao.getInstance();
                dao.deleteAll();
                for (int i = 0; i < newTypes.size(); i++) {
                    PayableTypeEntry row = new PayableTypeEntry();
                    // The list position becomes itemOrder, so listPayableTypes returns the types
                    // in their original order.
                    row.setItemOrder(i);
                    // Stored as JSON details, which listDatabaseItems turns back into a
                    // PayableType.
                    row.setDetails(new Gson().toJson(newTypes.get(i)));
                    dao.insert(row);
                }
            });
        }
    }

    // ***** Forms

    public List<CitizenFormInstance> listForms(final String category) {
        return Transaction.get(() -> {
            List<CitizenFormInstance> forms = new ArrayList<>();
            for (FormInstance formInstance : FormInstanceDao.getInstance().listByCategory(category)) {
                // Each stored FormInstance is wrapped in a CitizenFormInstance.
                forms.add(new CitizenFormInstance(formInstance));
            }
            return forms;
        });
    }

    // ***** Dashboard

    /**
     * Loads the dashboard items, then the case list, as the case cards open cases; the cards are
     * announced once both are stored.
     */
    public void loadDashboard(final ProgressBar progressBar) {
        newRequest(result -> {
            JSONArray data = dataArray(result);
            // A failed dashboard request is announced at once, and no case request follows.
            if (data == null) {
                sendBroadcast(DASHBOARD_LOADED, false);
                return;
            }
            saveDashboardItems(data);
            // DASHBOARD_LOADED is sent only when the case request answers, and its success
            // reflects the case request. If that fails, the dashboard items stay stored but the
            // broadcast reports false.
            requestCases(DASHBOARD_LOADED, progressBar);
        }, progressBar).sendDashboardRequest();
    }

    public void saveDashboardItems(JSONArray items) {
        final List<Dashboard> rows = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONArray tags = item.optJSONArray("tags");
            JSONObject details = item.optJSONObject("details");
            Dashboard row = new Dashboard();
            // optString gives an empty string when "type" is absent.
            row.setType(item.optString("type"));
            // Missing tags become an empty array, and missing details become "{}". This keeps
            // setDetailsFromDBObject and the JSON rebuild in listDashboardItems from meeting
            // nulls.
            row.setTags(tags == null ? new String[0] : new Gson().fromJson(tags.toString(), String[].class));
            row.setDetails(details == null ? "{}" : details.toString());
            rows.add(row);
        }
        // The stored items are always replaced as a whole.
        if (isInMemoryStorage()) {
            dashboardItems.clear();
            dashboardItems.addAll(rows);
        } else {
            Transaction.run(() -> {
                DashboardDao dao = DashboardDao.getInstance();
                dao.deleteAll();
                for (Dashboard row : rows) {
                    dao.insert(row);
                }
            });
        }
    }

    /**
     * The dashboard cards: each stored item becomes whatever the app's CustomDashboardLoader makes
     * of it, else the type registered for it; container items are expanded into their cards.
     */
    public List<DashboardData> listDashboardItems() {
        List<Dashboard> rows = isInMemoryStorage() ? new ArrayList<>(dashboardItems)
                : Transaction.get(() -> DashboardDao.getInstance().list());
        Map<String, Class<? extends DashboardData>> types = new HashMap<>();
        // If two pairs share a type name, the later one wins.
        for (Pair<String, Class<? extends DashboardData>> type : loadCustomDashboardItems()) {
            types.put(type.first, type.second);
        }
        CustomDashboardLoader customLoader = CitizenApplication.getInstance().getCitizenDataProvider().customDashboardLoader();
        List<DashboardData> cards = new ArrayList<>();
        for (Dashboard row : rows) {
            DashboardData item;
            try {
                // Rebuilds the {"type", "tags", "details"} object that CustomDashboardLoader
                // expects. The custom loader is asked first for every row.
                item = customLoader.parse(new JSONObject().put("type", row.getType())
                        .put("tags", new JSONArray(row.getTags())).put("details", new JSONObject(row.getDetails())));
                Class<? extends DashboardData> type = types.get(row.getType());
                if (item == null && type != null) {
                    // The registered type is used only when the custom loader returns null. It
                    // needs an accessible no-argument constructor.
                    item = type.getDeclaredConstructor().newInstance();
                }
            } catch (Exception e) {
                // Any failure, such as bad details JSON or a failed constructor, aborts the whole
                // list with an unchecked exception.
                throw new RuntimeException(e);
            }
            // Rows that neither the custom loader nor a registered type handles are skipped.
            if (item != null) {
                item.setDetailsFromDBObject(row);
                // A container item adds its child cards here instead of itself.
                cards.addAll(item.listItems());
            }
        }
        return cards;
    }

    // ***** Sign-out

    protected void clearInMemoryData() {
        cases.clear();
        payments.clear();
        payableTypes.clear();
        dashboardItems.clear();
        // Reset so the next loadCases call goes to the server.
        casesLoaded = false;
    }

    /**
     * Clears memory, then every database table, then the loaded flags in preferences, so a later
     * load fetches everything again.
     */
    public void clearData() {
        clearInMemoryData();
        DatabaseHelper.getInstance().clearAllTables();
        preferences().clearLoadedFlags();
    }
}
