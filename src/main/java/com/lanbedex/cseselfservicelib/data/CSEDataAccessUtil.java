/*
 * Stores the children, payments and health insurance records of each case, either in lists held in
 * memory or in database tables, chosen by the parent's isInMemoryStorage flag. For each kind of
 * record, the load method starts a network loader. When shared preferences already mark that case
 * as loaded and no reload is forced, it only sends the loaded broadcast instead. The save methods
 * store one case's records, set the case's loaded flag and broadcast. The list methods read one
 * case's records back from whichever store is active. The class is a process-wide singleton, so
 * init must run before getInstance.
 */
package com.lanbedex.cseselfservicelib.data;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.core.util.Pair;

import com.lanbedex.citizenframeworklib.data.db.Child;
import com.lanbedex.citizenframeworklib.data.db.ChildDao;
import com.lanbedex.citizenframeworklib.data.db.HealthInsurance;
import com.lanbedex.citizenframeworklib.data.db.HealthInsuranceDao;
import com.lanbedex.citizenframeworklib.data.db.Payment;
import com.lanbedex.citizenframeworklib.data.db.PaymentDao;
import com.lanbedex.citizenframeworklib.data.models.ChildData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.DashboardData;
import com.lanbedex.citizenframeworklib.data.models.HealthInsuranceData;
import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.cseselfservicelib.children.ChildrenLoader;
import com.lanbedex.cseselfservicelib.dashboard.ApplicationDashboardData;
import com.lanbedex.cseselfservicelib.dashboard.CaseInstanceDashboardData;
import com.lanbedex.cseselfservicelib.dashboard.MultipleCaseDashboardData;
import com.lanbedex.cseselfservicelib.health.HealthInsuranceLoader;
import com.lanbedex.cseselfservicelib.payments.CSEPaymentsLoader;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CSEDataAccessUtil extends CitizenDataAccess {

    /**
     * These are the action names for the loaded broadcasts. Payment and health insurance
     * broadcasts append the caseID, so "casePaymentsLoaded" + "42" gives "casePaymentsLoaded42".
     * The children broadcast uses the bare name for every case.
     */
    public static final String BROADCAST_CHILDREN_LOADED = "childrenLoaded";
    public static final String BROADCAST_CASE_PAYMENTS_LOADED = "casePaymentsLoaded";
    public static final String BROADCAST_HEALTH_INSURANCE_LOADED = "healthInsuranceLoaded";

    /**
     * These lists are used only when isInMemoryStorage() is true. Each holds records for all
     * cases, told apart by getCaseID(). Payments go into the payments list inherited from the
     * parent.
     */
    private final List<ChildData> children = new ArrayList<>();
    private final List<HealthInsuranceData> healthInsurances = new ArrayList<>();

    /**
     * This stays null until init runs.
     */
    private static CSEDataAccessUtil instance;

    /**
     * Only the first call creates the instance. Later calls are ignored, even with another context
     * or cache util.
     */
    public static void init(Context context, BaseFileCacheUtil fileCacheUtil) {
        if (instance == null) {
            instance = new CSEDataAccessUtil(context, fileCacheUtil);
        }
    }

    public static CSEDataAccessUtil getInstance() {
        // It throws rather than creating the instance lazily, because construction needs the
        // context and cache util that only init receives.
        if (instance == null) {
            throw new RuntimeException("CitizenDataAccess singleton accessed before initialisation.");
        }
        return instance;
    }

    private CSEDataAccessUtil(Context context, BaseFileCacheUtil cacheUtil) {
        super(context, cacheUtil);
    }

    @Override
    protected List<Pair<String, Class<? extends DashboardData>>> loadCustomDashboardItems() {
        List<Pair<String, Class<? extends DashboardData>>> items = new ArrayList<>();
        items.add(new Pair<>("CASES", MultipleCaseDashboardData.class));
        items.add(new Pair<>("CASE", CaseInstanceDashboardData.class));
        items.add(new Pair<>("CASE_APPLICATION", ApplicationDashboardData.class));
        return items;
    }

    public void loadChildren(Context context, String caseID, boolean forceReload, ProgressBar progressBar) {
        // A missing flag for this case, or forceReload, starts a network load. Otherwise only the
        // broadcast is sent, with true, and listeners then read cached data through listChildren.
        if (!CSESharedPreferences.getInstance().isChildrenLoaded(caseID) || forceReload) {
            new ChildrenLoader(context, progressBar).loadChildren(caseID);
        } else {
            sendBroadcast(BROADCAST_CHILDREN_LOADED, true);
        }
    }

    /**
     * When notifySubscribers is false, nothing is stored and the flag stays unset, but the
     * broadcast still goes out carrying false.
     */
    public void saveChildren(List<ChildData> childData, boolean notifySubscribers, String caseID) {
        if (notifySubscribers) {
            if (isInMemoryStorage()) {
                // Matches are collected first and removed afterwards, because removing from
                // children while iterating over it would throw ConcurrentModificationException.
                List<ChildData> childToRemove = new ArrayList<>();
                for (ChildData data : children) {

                    if (caseID.equals(data.getCaseID())) {
                        childToRemove.add(data);
                    }
                }

                for (ChildData data : childToRemove) {
                    children.remove(data);
                }

                // Since the case's old entries were removed first, repeated saves for one case
                // replace its records instead of piling up earlier copies.
                children.addAll(childData);
            } else {
                // The delete and all inserts for the case run as one unit of work through
                // Transaction.run.
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        ChildDao childDao = ChildDao.getInstance();

                        // Old rows for the case are deleted before inserting, so the table
                        // afterwards holds only the new list for that case.
                        childDao.deleteForCase(caseID);


                        for (ChildData data : childData) {
                            Child child = new Child();
                            data.assignDetailsToDBObject(child);
                            childDao.insert(child);
                        }
                    }
                });
            }
            // The flag is set only after storing, so a later loadChildren for this case skips the
            // network unless forceReload is true.
            CSESharedPreferences.getInstance().setChildrenLoaded(caseID);
        }
        sendBroadcast(BROADCAST_CHILDREN_LOADED, notifySubscribers);
    }

    /**
     * Returns an unmodifiable list of one case's children. The in-memory branch builds a fresh
     * filtered list, so later saves do not change a list already returned.
     */
    public List<ChildData> listChildren(final String caseID) {
        if (isInMemoryStorage()) {
            List<ChildData> caseChildren = new ArrayList<>();
            for (ChildData data : children) {
                if (caseID.equals(data.getCaseID())) {
                    caseChildren.add(data);
                }
            }
            return Collections.unmodifiableList(caseChildren);
        }

        final QueryBuilder queryBuilder = ChildDao.getInstance().getORMLiteDao().queryBuilder();

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // Only the where clause is set here. listDatabaseItems in the parent then reads
                // ChildData using this caseID filter.
                queryBuilder.where().eq("caseID", caseID);
            }
        });

        return Collections.unmodifiableList(listDatabaseItems(ChildData.class, queryBuilder));
    }

    public void loadCasePayments(Context context, String caseID, boolean forceReload, ProgressBar progressBar) {
        // This follows the same rule as loadChildren, but the flag is read through
        // isCasePaymentsLoaded.
        if (!CSESharedPreferences.getInstance().isCasePaymentsLoaded(caseID) || forceReload) {
            new CSEPaymentsLoader(context, progressBar).loadPaymentsForCase(caseID);
        } else {
            // The caseID suffix means only listeners registered for this case's action receive it.
            sendBroadcast(BROADCAST_CASE_PAYMENTS_LOADED + caseID, true);
        }
    }

    /**
     * Unlike children and health insurance, the database branch deletes nothing. It inserts only
     * payments whose paymentID is not stored yet and leaves existing rows unchanged, while the
     * in-memory branch replaces the case's entries.
     */
    public void saveCasePayments(final List<PaymentData> paymentData, boolean notifySubscribers, final String caseID) {
        if (notifySubscribers) {
            if (isInMemoryStorage()) {
                List<PaymentData> paymToRemove = new ArrayList<>();
                // payments is the list inherited from CitizenDataAccess.
                for (PaymentData data : payments) {

                    if (caseID.equals(data.getCaseID())) {
                        paymToRemove.add(data);
                    }
                }

                for (PaymentData data : paymToRemove) {
                    payments.remove(data);
                }

                payments.addAll(paymentData);
            } else {

                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        for (PaymentData data : paymentData) {

                            // The lookup is by paymentID, not by caseID, so a payment already
                            // stored under any case is skipped. For example, saving A and B when A
                            // already exists inserts only B.
                            Payment existing = PaymentDao.getInstance().readAtMostOneByPaymentID(data.getPaymentID());

                            if (existing == null) {
                                Payment forCase = new Payment();
                                data.assignDetailsToDBObject(forCase);

                                PaymentDao.getInstance().insert(forCase);
                            }
                        }
                    }
                });
            }
            // The flag is set even though no stale rows were removed in the database branch.
            CSESharedPreferences.getInstance().setCasePaymentsLoaded(caseID);
        }
        sendBroadcast(BROADCAST_CASE_PAYMENTS_LOADED + caseID, notifySubscribers);
    }

    public List<PaymentData> listCasePayments(final String caseID) {
        if (isInMemoryStorage()) {
            List<PaymentData> casePayments = new ArrayList<>();
            for (PaymentData data : payments) {
                if (caseID.equals(data.getCaseID())) {
                    casePayments.add(data);
                }
            }
            return Collections.unmodifiableList(casePayments);
        }

        // The same pattern as listChildren applies here: set the caseID filter, then let
        // listDatabaseItems read PaymentData.
        final QueryBuilder queryBuilder = PaymentDao.getInstance().getORMLiteDao().queryBuilder();

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                queryBuilder.where().eq("caseID", caseID);
            }
        });

        return Collections.unmodifiableList(listDatabaseItems(PaymentData.class, queryBuilder));
    }

    public void loadHealthInsurance(Context context, String caseID, boolean forceReload, ProgressBar progressBar) {

        if (!CSESharedPreferences.getInstance().isHealthInsuranceLoaded(caseID) || forceReload) {
            new HealthInsuranceLoader(context, progressBar).loadHealthInsurance(caseID);
        } else {
            sendBroadcast(BROADCAST_HEALTH_INSURANCE_LOADED + caseID, true);
        }
    }

    /**
     * This mirrors saveChildren. The in-memory branch replaces the case's entries, the database
     * branch deletes and reinserts, and the broadcast name carries the caseID suffix.
     */
    public void saveHealthInsuranceData(final List<HealthInsuranceData> healthInsuranceData, boolean notifySubscribers, final String caseID) {
        if (notifySubscribers) {
            if (isInMemoryStorage()) {

                List<HealthInsuranceData> insToRemove = new ArrayList<>();
                for (HealthInsuranceData data : healthInsurances) {

                    if (caseID.equals(data.getCaseID())) {
                        insToRemove.add(data);
                    }
                }

                for (HealthInsuranceData data : insToRemove) {
                    healthInsurances.remove(data);
                }

                healthInsurances.addAll(healthInsuranceData);
            } else {
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        HealthInsuranceDao insuranceDao = HealthInsuranceDao.getInstance();

                        // Deleting the case's rows first makes the table match the new list. An
                        // empty list leaves the case with no rows, but it is still marked loaded.
                        insuranceDao.deleteForCase(caseID);

                        for (HealthInsuranceData data : healthInsuranceData) {
                            HealthInsurance insurance = new HealthInsurance();
                            data.assignDetailsToDBObject(insurance);
                            insuranceDao.insert(insurance);
                        }
                    }
                });
            }
            CSESharedPreferences.getInstance().setHealthInsuranceLoaded(caseID);
        }
        sendBroadcast(BROADCAST_HEALTH_INSURANCE_LOADED + caseID, notifySubscribers);
    }

    public List<HealthInsuranceData> listHealthInsurances(final String caseID) {
        if (isInMemoryStorage()) {
            List<HealthInsuranceData> caseHealthInsurance = new ArrayList<>();
            for (HealthInsuranceData data : healthInsurances) {
                if (caseID.equals(data.getCaseID())) {
                    caseHealthInsurance.add(data);
                }
            }
            // The in-memory result is a fresh filtered copy, wrapped so callers cannot modify it.
            return Collections.unmodifiableList(caseHealthInsurance);
        }

        final QueryBuilder queryBuilder = HealthInsuranceDao.getInstance().getORMLiteDao().queryBuilder();

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                queryBuilder.where().eq("caseID", caseID);
            }
        });

        return Collections.unmodifiableList(listDatabaseItems(HealthInsuranceData.class, queryBuilder));
    }

    /**
     * Clears the subclass lists after the parent's data; clearData then forgets the loaded flags
     * in shared preferences.
     */
    @Override
    protected void clearInMemoryData() {
        super.clearInMemoryData();

        children.clear();
        healthInsurances.clear();
        // payments belongs to the parent but is filled per case by saveCasePayments, so it is
        // cleared here together with the subclass lists.
        payments.clear();
    }
}
