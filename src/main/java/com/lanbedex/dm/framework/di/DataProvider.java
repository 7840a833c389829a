/*
 * Interface the application implements to hand the framework its own collaborators: UI helpers,
 * networking, logout and request utilities, upload handlers, preferences, caches, loaders, and
 * parent types for reminders and visits. LanbedexModule forwards some of these to Dagger. Its
 * bindings are unscoped, so the provider is called on each request, and whether callers share one
 * object depends on the implementation.
 */
package com.lanbedex.dm.framework.di;

import android.app.Application;

import com.lanbedex.dm.framework.cardactions.ActionHandler;
import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.config.BootstrapPropertiesOverrides;
import com.lanbedex.dm.framework.data.XFormRelatableLoader;
import com.lanbedex.dm.framework.db.DatabaseAdditions;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.forms.overview.FormOverviewSession;
import com.lanbedex.dm.framework.json.ClientRelatableLoader;
import com.lanbedex.dm.framework.json.TransferredCaseLoader;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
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
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.FragmentUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import okhttp3.OkHttpClient;

/**
 * Supplies the app-specific objects the framework needs; the application returns one from
 * LanbedexApplication.getDataProvider().
 */
public interface DataProvider {

    DialogUtil provideDialogUtil();

    CustomActionBarUtilStrategy provideCustomActionBarStrategy();

    BaseMessagingNotificationService provideNotificationService();

    /**
     * Names the main class as a String rather than handing over a Class object.
     */
    String provideMainClass();

    UploadHandlerGroup provideUploadHandlerGroup();

    /**
     * Receives the Application that LanbedexModule passes through from its own binding.
     */
    BaseLogoutRequestUtil provideLogoutRequestUtil(Application app);

    BaseServerRequestUtil provideBaseServerRequestUtil();

    ServerUnavailableHandler provideServerUnavailableHandler();

    LanbedexSharedPreferences provideLanbedexSharedPreferences();

    BaseFileCacheUtil provideBaseFileCacheUtil();

    BaseImageUtil provideBaseImageUtil();

    FormOverviewSession formOverviewSession();

    ActionHandler cardActionHandler();

    ScreenNavigator screenNavigator();

    ActionValidator cardActionValidator();

    BootstrapPropertiesOverrides getBootstrapPropertiesOverrides();

    OkHttpClient getOkHttpClient();

    /**
     * Gets the preferences from the caller, so a resolver can read settings without its own
     * lookup.
     */
    FormGenerator.FormWidgetResolver customFormWidgetResolver(LanbedexSharedPreferences preferences);

    BaseMenuUtil provideBaseMenuUtil();

    ClientRelatableLoader provideClientRelatableLoader();

    /**
     * Like provideOfflineDataRequest, this gets its preferences and application from the caller
     * rather than through injection.
     */
    ConfigurationRequest provideConfigurationRequest(LanbedexSharedPreferences preferences, Application application);

    /**
     * DatabaseAdditions declares no methods, so whatever is returned adds nothing the framework
     * can call through that type.
     */
    DatabaseAdditions provideDatabaseAdditions();

    FragmentUtil provideFragmentUtil();

    OfflineDataRequest provideOfflineDataRequest(LanbedexSharedPreferences preferences, Application application);

    /**
     * ReminderRelatable.RELATABLE_TYPE has no constants, so null is the only value an
     * implementation can return here; the same holds for provideVisitParentType.
     */
    ReminderRelatable.RELATABLE_TYPE provideReminderParentType();

    VisitRelatable.RELATABLE_TYPE provideVisitParentType();

    TransferredCaseLoader transferredCaseLoader();

    XFormRelatableLoader xFormRelatableLoader();
}
