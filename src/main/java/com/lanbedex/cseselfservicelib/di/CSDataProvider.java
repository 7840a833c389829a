/*
 * Supplies this app's implementations for the citizen framework's provider interface: navigation
 * entries, server and logout request helpers, preferences, case-list handling, card-action
 * validation, bootstrap overrides and an HTTP client. Some methods hand back shared singletons
 * (CSESharedPreferences, CSEDataAccessUtil, SelfServiceFileCacheUtil, DMOkHttpClientProvider's
 * client), while the others build a new object on every call. The context passed to the
 * constructor is the only state the provider keeps. Case-list code uses it to format status
 * strings, the server-unavailable handler uses it to build its logout request, and the screen
 * navigator is built from it. Several providers at the end return null, and provideMainClass
 * returns an empty string.
 */
package com.lanbedex.cseselfservicelib.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.ProgressBar;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.citizenframeworklib.applications.ApplicationFormsFragment;
import com.lanbedex.citizenframeworklib.cases.CaseMenuResolver;
import com.lanbedex.citizenframeworklib.cases.CaseRow;
import com.lanbedex.citizenframeworklib.cases.CasesListFragment;
import com.lanbedex.citizenframeworklib.common.CitizenActionHandler;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceImageUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.CustomDashboardLoader;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.citizenframeworklib.login.LogoutServerUnavailableHandler;
import com.lanbedex.citizenframeworklib.navigation.CustomNavigator;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.cases.CPCaseDetailsPagerAdapter;
import com.lanbedex.cseselfservicelib.cases.NCPCaseDetailsPagerAdapter;
import com.lanbedex.cseselfservicelib.common.CSScreenNavigator;
import com.lanbedex.cseselfservicelib.dashboard.CSEDashboardLoader;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.cseselfservicelib.login.CSELogoutRequestUtil;
import com.lanbedex.cseselfservicelib.login.CSESelfServiceMessagingNotificationsService;
import com.lanbedex.cseselfservicelib.payments.PaymentsFragment;
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.cardactions.ActionHandler;
import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.config.BootstrapPropertiesOverrides;
import com.lanbedex.dm.framework.data.XFormRelatableLoader;
import com.lanbedex.dm.framework.db.DatabaseAdditions;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.forms.overview.FormOverviewSession;
import com.lanbedex.dm.framework.json.ClientRelatableLoader;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.json.TransferredCaseLoader;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.DMOkHttpClientProvider;
import com.lanbedex.dm.framework.networking.ServerUnavailableHandler;
import com.lanbedex.dm.framework.networking.requests.ConfigurationRequest;
import com.lanbedex.dm.framework.networking.requests.OfflineDataRequest;
import com.lanbedex.dm.framework.ui.ScreenNavigator;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.CustomActionBarUtilStrategy;
import com.lanbedex.dm.framework.utils.DialogUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.FragmentUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Implements CitizenDataProvider entirely through small factory methods and anonymous classes, so
 * each method can be changed on its own without affecting the others.
 */
public class CSDataProvider implements CitizenDataProvider {
    /**
     * Held for the provider's lifetime and captured by the anonymous CaseMenuResolver, the logout
     * request in provideServerUnavailableHandler and CSScreenNavigator.
     */
    private final Context context;

    public CSDataProvider(Context context) {

        this.context = context;
    }

    @Override
    public CSESharedPreferences citizenSharedPreferences() {
        // Returns the same singleton as provideLanbedexSharedPreferences, so both interfaces read and
        // write one preference store.
        return CSESharedPreferences.getInstance();
    }

    @Override
    public CustomNavigator customNavigator() {
        // Each call to listCustomNavigationItems builds a fresh list in the order payments, cases,
        // applications. Each pair keys a screen ID string to its menu label, screen title, icon
        // and fragment class.
        return new CustomNavigator() {
            @Override
            public List<Pair<String, NavigationUtil.NavigationItem>> listCustomNavigationItems() {
                List<Pair<String, NavigationUtil.NavigationItem>> customNavigationItems = new ArrayList<>();
                customNavigationItems.add(
                        new Pair<>(
                                "PAYMENTS",
                                new NavigationUtil.NavigationItem(
                                        R.string.navigation_menu_payments,
                                        R.string.screen_title_payments,
                                        R.drawable.ic_menu_payments,
                                        PaymentsFragment.class)));
                // The "CASES" key here must stay equal to the string returned by casesListScreenID
                // in caseMenuResolver, or the two will name different screens.
                customNavigationItems.add(
                                new Pair<>(
                                        "CASES",
                                        new NavigationUtil.NavigationItem(
                                                R.string.navigation_menu_cases,
                                                R.string.screen_title_cases,
                                                R.drawable.ic_menu_cases,
                                                CasesListFragment.class)));
                customNavigationItems.add(
                        new Pair<>(
                                "APPLICATIONS",
                                new NavigationUtil.NavigationItem(
                                        R.string.navigation_menu_applications_forms,
                                        R.string.screen_title_applications_forms,
                                        R.drawable.ic_menu_applications,
                                        ApplicationFormsFragment.class)));
                return customNavigationItems;
            }

            @Override
            public String getApplicationFormsScreenID() {
                // Must match the "APPLICATIONS" key added to the navigation list above.
                return "APPLICATIONS";
            }
        };
    }

    @Override
    public CitizenServerRequestUtil citizenServerRequestUtil() {
        // A new CSEServerRequestUtil is created on each call, and provideBaseServerRequestUtil
        // creates another one, so the two providers never share an instance.
        return new CSEServerRequestUtil();
    }

    @Override
    public CustomDashboardLoader customDashboardLoader() {
        return new CSEDashboardLoader();
    }

    @Override
    public DialogUtil provideDialogUtil() {
        return new DialogUtil();
    }

    @Override
    public CustomActionBarUtilStrategy provideCustomActionBarStrategy() {
        // The anonymous strategy leaves the action bar menu unchanged and adds no icons for any
        // fragment.
        return new CustomActionBarUtilStrategy() {
            @Override
            public void addCustomIcons(FragmentActivity activity, Fragment currentFragment, Menu menu) {
                // Do nothing
            }
        };
    }

    @Override
    public BaseMessagingNotificationService provideNotificationService() {
        return new CSESelfServiceMessagingNotificationsService();
    }

    @Override
    public String provideMainClass() {
        return "";
    }

    @Override
    public UploadHandlerGroup provideUploadHandlerGroup() {
        // initialiseUploadHandlers has an empty body, so this group sets up no upload handlers.
        return new UploadHandlerGroup() {
            @Override
            public void initialiseUploadHandlers() {
            }
        };
    }

    @Override
    public BaseLogoutRequestUtil provideLogoutRequestUtil(Application app) {
        // Built from the Application passed in, whereas provideServerUnavailableHandler builds its
        // logout request from the stored context.
        return new CSELogoutRequestUtil(app, CSEDataAccessUtil.getInstance());
    }

    @Override
    public BaseServerRequestUtil provideBaseServerRequestUtil() {
        return new CSEServerRequestUtil();
    }

    @Override
    public ServerUnavailableHandler provideServerUnavailableHandler() {
        // When the server is unavailable, the returned handler works through a logout request
        // bound to the shared data-access singleton.
        CSEDataAccessUtil citizenDataAccess = CSEDataAccessUtil.getInstance();
        CSELogoutRequestUtil logoutRequest = new CSELogoutRequestUtil(context, citizenDataAccess);
        return new LogoutServerUnavailableHandler(logoutRequest);
    }

    @Override
    public LanbedexSharedPreferences provideLanbedexSharedPreferences() {
        return CSESharedPreferences.getInstance();
    }

    @Override
    public BaseFileCacheUtil provideBaseFileCacheUtil() {
        return SelfServiceFileCacheUtil.getInstance();
    }

    @Override
    public BaseImageUtil provideBaseImageUtil() {
        return new SelfServiceImageUtil();
    }

    @Override
    public FormOverviewSession formOverviewSession() {
        // The preferences are fetched once, when formOverviewSession is called, and the anonymous
        // session below reads and writes that same object.
        SharedPreferences sharedPreferences = CSESharedPreferences.getInstance().getSharedPreferences();

        return new FormOverviewSession() {

            // This single flag drives all three session methods.
            private static final String OVERVIEW_TUTORIAL_SEEN = "overviewTutorialSeen";

            @Override
            public boolean shouldShowOverviewExplanation() {
                // A missing key reads as false, so the explanation shows until
                // onOverviewExplanationViewed stores true.
                return !sharedPreferences.getBoolean(OVERVIEW_TUTORIAL_SEEN, false);
            }

            @Override
            public void onOverviewExplanationViewed() {
                // apply updates the in-memory value at once and writes to disk in the background,
                // so an immediate shouldShowOverviewExplanation call already returns false.
                sharedPreferences.edit()
                        .putBoolean(OVERVIEW_TUTORIAL_SEEN, true)
                        .apply();
            }

            @Override
            public void onNewSession() {
                // Removing the key, rather than writing false, sends the flag back to its default,
                // so the explanation shows again in the new session.
                sharedPreferences.edit()
                        .remove(OVERVIEW_TUTORIAL_SEEN)
                        .apply();
            }
        };
    }

    @Override
    public ActionHandler cardActionHandler() {
        return new CitizenActionHandler();
    }

    @Override
    public CitizenDataAccess citizenDataAccess() {
        return CSEDataAccessUtil.getInstance();
    }

    @Override
    public CaseMenuResolver caseMenuResolver(CitizenSharedPreferences citizenSharedPreferences) {
        // The resolver captures the citizenSharedPreferences argument and uses it in
        // listCaseDetailsScreens.
        return new CaseMenuResolver() {
            @Override
            public String casesListScreenID() {
                // Must match the "CASES" navigation key in customNavigator.
                return "CASES";
            }

            @Override
            public List<CaseRow> parseCaseListRows(List<? extends CaseData> caseList) {
                // Produces one row per case in input order; an empty input gives an empty list.
                List<CaseRow> cases = new ArrayList<>();

                for (CaseData coreCaseData : caseList) {
                    String otherPartyName = coreCaseData.getOtherPartyName();
                    String caseStatus = coreCaseData.getCaseStatusLocalizedString();
                    String furtherDetails = coreCaseData.getCaseStatusFurtherInfo();

                    String status;
                    // A null or empty furtherDetails uses the one-argument case_status format. For
                    // example, a status "Open" with further info "Pending" instead fills
                    // case_status_extra with both values.
                    if (StringUtil.isNullOrEmpty(furtherDetails)) {
                        status = context.getString(R.string.case_status, caseStatus);
                    } else {
                        status = context.getString(R.string.case_status_extra, caseStatus, furtherDetails);
                    }

                    // Each row carries the original CaseData alongside the display strings, so the
                    // source case can still be reached from the row.
                    cases.add(new CaseRow(coreCaseData, otherPartyName, coreCaseData.getReference(), status));
                }

                return cases;
            }

            @Override
            public void loadClientCaseList(boolean isManuallyRequested, ProgressBar progressBar) {
                // Delegates to the shared data-access singleton, passing the manual-request flag
                // and progress bar straight through.
                CSEDataAccessUtil.getInstance().loadCases(isManuallyRequested, progressBar);
            }

            @Override
            public List<JSONMenu> listCaseDetailsScreens(CaseData caseData) {
                String menuName;
                String caseRole = caseData.getCaseRole();

                // Only an exact "CP" selects the CP menu; null, "ncp" or any other role falls
                // through to menuNCPCase. Calling equals on the literal avoids a
                // NullPointerException when the role is null.
                if ("CP".equals(caseRole)) {
                    menuName = "menuCPCase";
                } else {
                    menuName = "menuNCPCase";
                }
                // Passes the case's tags along with the menu name to the preferences lookup.
                return citizenSharedPreferences.getJSONMenus(menuName, caseData.getTags());
            }

            @Override
            public BaseDetailsPagerAdapter createDetailsPagerAdapter(FragmentManager fragmentManager, CaseData caseData) {
                String caseRole = caseData.getCaseRole();

                // Uses the same role test as listCaseDetailsScreens, so the menu list and the
                // pager adapter always agree on CP versus NCP.
                if ("CP".equals(caseRole)) {
                    return new CPCaseDetailsPagerAdapter(caseData, fragmentManager);
                }
                return new NCPCaseDetailsPagerAdapter(caseData, fragmentManager);
            }
        };
    }

    @Override
    public ScreenNavigator screenNavigator() {
        return new CSScreenNavigator(context);
    }

    @Override
    public ActionValidator cardActionValidator() {

        // Card action types accepted by this app
        List<String> acceptedTypes = new ArrayList<>();
        // Eight card action types are accepted.
        Collections.addAll(
                acceptedTypes,
                "URL",
                "SMS",
                "SCREEN",
                "EMAIL",
                "PHONE",
                "FORM",
                "APPLICATION",
                "CASE");
        // The validator is the list's contains method, so a type passes only on an exact,
        // case-sensitive match: "URL" is accepted, "url" is not.
        return acceptedTypes::contains;
    }

    @Override
    public BootstrapPropertiesOverrides getBootstrapPropertiesOverrides() {

        return new BootstrapPropertiesOverrides() {
            @Override
            public String getDefaultEncryptionAlgorithm() {
                // The standard JCA name for PBKDF2 key derivation with HMAC-SHA512; only this
                // default is overridden.
                return "PBKDF2WithHmacSHA512";
            }
        };

    }

    @Override
    public OkHttpClient getOkHttpClient() {
        // Returns the client from DMOkHttpClientProvider's single INSTANCE rather than building
        // one here.
        return DMOkHttpClientProvider.INSTANCE.provideOkHttpClient();
    }

    @Override
    public FormGenerator.FormWidgetResolver customFormWidgetResolver(LanbedexSharedPreferences preferences) {
        // Returns null, as do the providers from here to the end of the class, so callers receive
        // no object for any of them.
        return null;
    }

    @Override
    public BaseMenuUtil provideBaseMenuUtil() {
        return null;
    }

    @Override
    public ClientRelatableLoader provideClientRelatableLoader() {
        return null;
    }

    @Override
    public ConfigurationRequest provideConfigurationRequest(LanbedexSharedPreferences preferences, Application application) {
        return null;
    }

    @Override
    public DatabaseAdditions provideDatabaseAdditions() {
        return null;
    }

    @Override
    public FragmentUtil provideFragmentUtil() {
        return null;
    }

    @Override
    public OfflineDataRequest provideOfflineDataRequest(LanbedexSharedPreferences preferences, Application application) {
        return null;
    }

    @Override
    public ReminderRelatable.RELATABLE_TYPE provideReminderParentType() {
        return null;
    }

    @Override
    public VisitRelatable.RELATABLE_TYPE provideVisitParentType() {
        return null;
    }

    @Override
    public TransferredCaseLoader transferredCaseLoader() {
        return null;
    }

    @Override
    public XFormRelatableLoader xFormRelatableLoader() {
        return null;
    }
}
