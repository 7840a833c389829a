/*
 * Adds CSE settings to the citizen shared preferences. These cover per-case loaded flags for
 * children and health insurance, CP and NCP case menu lists, and the make-payment button label. It
 * also saves payment types, with their form types, into the database. CSEDataAccessUtil reads the
 * flags to decide whether to fetch and sets them after storing, and getCaseMenus picks a menu list
 * by the case's role. The singleton is created by init and reached through getInstance.
 */
package com.lanbedex.cseselfservicelib.data;

import android.content.Context;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.PaymentType;
import com.lanbedex.citizenframeworklib.data.db.PaymentTypeDao;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.cseselfservicelib.payments.JSONPaymentType;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONMenu;

import java.util.List;

public class CSESharedPreferences extends CitizenSharedPreferences {

    /**
     * These are key prefixes that get the caseID appended, so "childrenLoaded" + "7" is stored as
     * "childrenLoaded7" and each case has its own flag.
     */
    private static final String CHILDREN_LOADED = "childrenLoaded";
    private static final String HEALTH_INSURANCE_LOADED = "healthInsuranceLoaded";
    public static final String CASE_PAYMENTS_INFORMATIONAL = "casePaymentsInformational";
    public static final String PAYMENTS_INFORMATIONAL = "paymentInformational";
    public static final String MENUS_CP_CASE = "menuCPCase";
    public static final String MENUS_NCP_CASE = "menuNCPCase";
    public static final String CHILDREN_INFORMATIONAL = "childInformational";
    public static final String HEALTH_INSURANCE_INFORMATIONAL = "healthInsuranceInformational";

    private static final String MAKE_PAYMENT_BUTTON_TEXT = "MAKE_PAYMENT_BUTTON_TEXT";

    /**
     * volatile makes the instance written by init visible to other threads that read it.
     */
    private static volatile CSESharedPreferences instance;

    public static void init(Context context) {
        // Any exception from construction is swallowed and instance stays null. Callers can check
        // isInstantiated, because getInstance would then throw.
        try {
            if (instance == null) {
                instance = new CSESharedPreferences(context);
            }
        } catch (Exception e) {
            // initialisation failures are ignored; the instance stays unset
        }
    }

    public static boolean isInstantiated() {
        return instance != null;
    }

    public static CSESharedPreferences getInstance() {
        if (instance == null) {
            throw new RuntimeException("CSESharedPreferences singleton accessed before initialisation.");
        }
        return instance;
    }

    public CSESharedPreferences(Context context) {
        super(context);
    }

    /*********************************************Menu handling*************************************************/

    public List<JSONMenu> getCPCaseMenus(String[] tags) {
        return getJSONMenus(MENUS_CP_CASE, tags);
    }

    public List<JSONMenu> getNCPCaseMenus(String[] tags) {
        return getJSONMenus(MENUS_NCP_CASE, tags);
    }

    /**
     * The role match is exact and case-sensitive. Only "CP" gets the CP menus, and any other role,
     * including null, gets the NCP menus. The case's tags are passed on in both cases.
     */
    public List<JSONMenu> getCaseMenus(CaseData caseData) {
        String[] tags = caseData.getTags();
        if ("CP".equals(caseData.getCaseRole())) {
            return getCPCaseMenus(tags);
        }
        return getNCPCaseMenus(tags);
    }

    public boolean isChildrenLoaded(String caseID) {
        return getSharedPreferences().getBoolean(CHILDREN_LOADED + caseID, false);
    }

    /**
     * This is package-private, so only classes in this package, such as CSEDataAccessUtil, can
     * mark a case loaded. apply() updates the in-memory values at once and writes to disk in the
     * background.
     */
    void setChildrenLoaded(String caseID) {
        getSharedPreferences().edit().putBoolean(CHILDREN_LOADED + caseID, true).apply();
    }

    public boolean isHealthInsuranceLoaded(String caseID) {
        return getSharedPreferences().getBoolean(HEALTH_INSURANCE_LOADED + caseID, false);
    }

    void setHealthInsuranceLoaded(String caseID) {
        getSharedPreferences().edit().putBoolean(HEALTH_INSURANCE_LOADED + caseID, true).apply();
    }

    public void saveCPCaseMenus(List<JSONMenu> menus) {
        setJSONMenuList(MENUS_CP_CASE, menus);
    }

    public void saveNCPCaseMenus(List<JSONMenu> menus) {
        setJSONMenuList(MENUS_NCP_CASE, menus);
    }

    /**
     * All types are written inside one Transaction.run. For each type, the FormType named by the
     * paymentTypeID is reused or created, a version built from the new-payment script becomes its
     * latest version, and a new PaymentType row is inserted that points to it.
     */
    public void savePaymentTypes(final JSONPaymentType[] paymentTypes) {
        final PaymentTypeDao paymentTypeDao = PaymentTypeDao.getInstance();
        final FormTypeDao formTypeDao = FormTypeDao.getInstance();
        final FormTypeVersionDao formTypeVersionDao = FormTypeVersionDao.getInstance();

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                for (JSONPaymentType jsonPaymentType : paymentTypes) {
                    PaymentType paymentType = new PaymentType();
                    paymentType.setPaymentTypeID(jsonPaymentType.getPaymentTypeID());
                    paymentType.setNewPaymentMenuTitle(jsonPaymentType.getNewPaymentMenuTitle());
                    paymentType.setNewPaymentScreenTitle(jsonPaymentType.getNewPaymentScreenTitle());
                    paymentType.setReceiptAvailable(jsonPaymentType.isReceiptAvailable());

                    // The paymentTypeID doubles as the form type name, which is how an existing
                    // FormType is found again on a later call.
                    FormType formType = formTypeDao.readAtMostOneByType(jsonPaymentType.getPaymentTypeID());

                    if (formType == null) {
                        formType = new FormType();
                        formType.setLocaleName(jsonPaymentType.getNewPaymentScreenTitle());
                        formType.setName(jsonPaymentType.getPaymentTypeID());
                        formTypeDao.insert(formType);
                    }

                    String formFilesPath = getFileCacheUtil().getFormsPath();

                    // createFormTypeVersion runs for every payment type, whether the FormType is
                    // new or reused, and always receives version number 1.
                    formType.setLatestVersion(createFormTypeVersion(formType, 1, jsonPaymentType.isReceiptAvailable(), formFilesPath, formTypeVersionDao, jsonPaymentType.getNewPaymentScript(), null, "", false, true));
                    // update stores the new latest-version link. A newly created formType was
                    // inserted just above, so it exists to be updated.
                    formTypeDao.update(formType);

                    paymentType.setFormType(formType);

                    paymentTypeDao.insert(paymentType);
                }
            }
        });
    }

    public void setPaymentButtonText(String localeText) {
        getSharedPreferences().edit().putString(MAKE_PAYMENT_BUTTON_TEXT, localeText).apply();
    }

    public String getPaymentButtonText() {
        // Returns null when no text has been saved.
        return getSharedPreferences().getString(MAKE_PAYMENT_BUTTON_TEXT, null);
    }

}
