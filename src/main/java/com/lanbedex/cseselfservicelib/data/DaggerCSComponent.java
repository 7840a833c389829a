/*
 * Builds the object graph that fills the injected fields of the self-service login,
 * messaging-notification and payment classes. A caller gets a Builder, sets both a LanbedexModule
 * and a CitizenModule, and calls build, which returns the component as a CSComponent. Each inject
 * call is forwarded to a private method that takes values from the module factories or the private
 * helper methods and passes them to the members injectors of the target's base classes. The only
 * state shared between inject calls is one RedirectAuthConfiguration held in a double-checked
 * provider. Every other dependency is requested again from its factory or constructor on each
 * injection.
 */
package com.lanbedex.cseselfservicelib.data;

import android.content.Context;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.di.CitizenModule;
import com.lanbedex.citizenframeworklib.di.CitizenModule_CitizenDataAccessFactory;
import com.lanbedex.citizenframeworklib.di.CitizenModule_CitizenServerRequestUtilFactory;
import com.lanbedex.citizenframeworklib.forms.LocalFormLoader;
import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.login.CitizenLoginRequestUtil_MembersInjector;
import com.lanbedex.citizenframeworklib.payments.PaymentsLoader_MembersInjector;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;
import com.lanbedex.cseselfservicelib.login.CSELoginRequestUtil;
import com.lanbedex.cseselfservicelib.login.CSESelfServiceMessagingNotificationsService;
import com.lanbedex.cseselfservicelib.payments.CSEPaymentsLoader;
import com.lanbedex.cseselfservicelib.payments.MakePaymentActivity;
import com.lanbedex.cseselfservicelib.payments.MakePaymentActivity_MembersInjector;
import com.lanbedex.cseselfservicelib.payments.PaymentCompleteActivity;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.di.LanbedexModule;
import com.lanbedex.dm.framework.di.LanbedexModule_ApplicationFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ContextFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_FormOverviewSessionFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideAnalyticsFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideAnalyticsTrackerFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideBaseFileCacheUtilFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideLanbedexSharedPreferencesFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideLogoutRequestUtilFactory;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.LoginAuthenticatorConfig;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration_Factory;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService_MembersInjector;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity_MembersInjector;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component wiring the self-service login, messaging and payment classes from LanbedexModule
 * and CitizenModule. Only the component's inject methods are reachable, through CSComponent.
 */
@SuppressWarnings("unchecked")
public final class DaggerCSComponent {
  /**
   * Private so the component can only be created through builder().
   */
  private DaggerCSComponent() {

  }

  /**
   * Returns a new, empty Builder; both modules must be set on it before build is called.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Both module fields stay null until their setters are called, and build rejects either one
     * that is still null.
     */
    private LanbedexModule lanbedexModule;

    private CitizenModule citizenModule;

    private Builder() {
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull, which throws a
     * NullPointerException, and returns this so calls can be chained; calling it again replaces
     * the earlier module.
     */
    public Builder lanbedexModule(LanbedexModule lanbedexModule) {
      this.lanbedexModule = Preconditions.checkNotNull(lanbedexModule);
      return this;
    }

    public Builder citizenModule(CitizenModule citizenModule) {
      this.citizenModule = Preconditions.checkNotNull(citizenModule);
      return this;
    }

    /**
     * Throws an IllegalStateException naming the module class if either setter was never called,
     * so a half-configured component is never created.
     */
    public CSComponent build() {
      Preconditions.checkBuilderRequirement(lanbedexModule, LanbedexModule.class);
      Preconditions.checkBuilderRequirement(citizenModule, CitizenModule.class);
      return new CSComponentImpl(lanbedexModule, citizenModule);
    }
  }

  /**
   * Holds the two modules for the component's lifetime; every inject call reads its dependencies
   * from them through the factory classes.
   */
  private static final class CSComponentImpl implements CSComponent {
    private final LanbedexModule lanbedexModule;

    private final CitizenModule citizenModule;

    private final CSComponentImpl cSComponentImpl = this;

    private Provider<Context> contextProvider;

    /**
     * Wrapped in DoubleCheck, so the first get() creates the RedirectAuthConfiguration from the
     * context provider and every later get() on this component returns that same instance.
     */
    private Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

    /**
     * The fields are assigned before initialize runs, although initialize itself reads only its
     * parameters.
     */
    private CSComponentImpl(LanbedexModule lanbedexModuleParam, CitizenModule citizenModuleParam) {
      this.citizenModule = citizenModuleParam;
      this.lanbedexModule = lanbedexModuleParam;
      initialize(lanbedexModuleParam, citizenModuleParam);
    }

    /**
     * Each call builds a new SupportedCardsPreference around the Application from LanbedexModule,
     * so two injected targets do not share one instance.
     */
    private SupportedCardsPreference supportedCardsPreference() {
      return new SupportedCardsPreference(LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    /**
     * Passes the module's Application into its analytics provide method; it is called again for
     * each AnalyticsTracker built below.
     */
    private FirebaseAnalytics firebaseAnalytics() {
      return LanbedexModule_ProvideAnalyticsFactory.provideAnalytics(lanbedexModule, LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    /**
     * Combines a FirebaseAnalytics instance with the module's shared preferences; the login
     * request util, login activity and payment activity each receive a tracker built during their
     * own injection.
     */
    private AnalyticsTracker analyticsTracker() {
      return LanbedexModule_ProvideAnalyticsTrackerFactory.provideAnalyticsTracker(lanbedexModule, firebaseAnalytics(), LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    }

    private BiometricAuthenticator biometricAuthenticator() {
      return new BiometricAuthenticator(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    }

    /**
     * Built from the module's Context rather than its Application, unlike the other helpers here.
     */
    private LoginAuthenticatorConfig loginAuthenticatorConfig() {
      return new LoginAuthenticatorConfig(LanbedexModule_ContextFactory.context(lanbedexModule));
    }

    private LocalFormLoader localFormLoader() {
      return new LocalFormLoader(LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    private BaseLogoutRequestUtil baseLogoutRequestUtil() {
      return LanbedexModule_ProvideLogoutRequestUtilFactory.provideLogoutRequestUtil(lanbedexModule, LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    /**
     * Only the RedirectAuthConfiguration goes through a provider; the context provider is kept
     * just to feed its factory when the first instance is requested.
     */
    private void initialize(final LanbedexModule lanbedexModuleParam, final CitizenModule citizenModuleParam) {
      this.contextProvider = LanbedexModule_ContextFactory.create(lanbedexModuleParam);
      this.redirectAuthConfigurationProvider = DoubleCheck.provider(RedirectAuthConfiguration_Factory.create(contextProvider));
    }

    /**
     * Each public inject overload only forwards to the matching private method, and the value that
     * method returns is dropped.
     */
    @Override
    public void inject(CSELoginRequestUtil target) {
      injectCSELoginRequestUtil(target);
    }

    @Override
    public void inject(CSELoginActivity target) {
      injectCSELoginActivity(target);
    }

    @Override
    public void inject(CSESelfServiceMessagingNotificationsService target) {
      injectCSESelfServiceMessagingNotificationsService(target);
    }

    @Override
    public void inject(MakePaymentActivity target) {
      injectMakePaymentActivity(target);
    }

    @Override
    public void inject(PaymentCompleteActivity target) {
      injectPaymentCompleteActivity(target);
    }

    @Override
    public void inject(CSEPaymentsLoader target) {
      injectCSEPaymentsLoader(target);
    }

    /**
     * Sets the four fields declared by the CitizenLoginRequestUtil base class: data access and
     * file cache from the modules, plus a fresh supported-cards preference and a fresh analytics
     * tracker.
     */
    private CSELoginRequestUtil injectCSELoginRequestUtil(CSELoginRequestUtil instance) {
      CitizenLoginRequestUtil_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      CitizenLoginRequestUtil_MembersInjector.injectSupportedCardsPreference(instance, supportedCardsPreference());
      CitizenLoginRequestUtil_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      CitizenLoginRequestUtil_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Fills the BaseLoginActivity members first and the CitizenLoginActivity member last,
     * following the target's class chain. The redirect configuration comes from the shared
     * provider, so all login activities injected by one component hold the same object.
     */
    private CSELoginActivity injectCSELoginActivity(CSELoginActivity instance) {
      BaseLoginActivity_MembersInjector.injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
      BaseLoginActivity_MembersInjector.injectTracker(instance, analyticsTracker());
      BaseLoginActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseLoginActivity_MembersInjector.injectFormOverviewSession(instance, LanbedexModule_FormOverviewSessionFactory.formOverviewSession(lanbedexModule));
      BaseLoginActivity_MembersInjector.injectBiometricAuthenticator(instance, biometricAuthenticator());
      BaseLoginActivity_MembersInjector.injectLoginAuthenticatorConfig(instance, loginAuthenticatorConfig());
      CitizenLoginActivity_MembersInjector.injectLocalFormLoader(instance, localFormLoader());
      return instance;
    }

    /**
     * Only the shared preferences declared by the base messaging service are set.
     */
    private CSESelfServiceMessagingNotificationsService injectCSESelfServiceMessagingNotificationsService(
        CSESelfServiceMessagingNotificationsService instance) {
      BaseMessagingNotificationService_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets the logout util from the self-service activity base, then the tracker and preferences
     * declared on MakePaymentActivity.
     */
    private MakePaymentActivity injectMakePaymentActivity(MakePaymentActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      MakePaymentActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      MakePaymentActivity_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Only the base-class logout util is set for this target.
     */
    private PaymentCompleteActivity injectPaymentCompleteActivity(PaymentCompleteActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * Both the data access and the server request util come from CitizenModule and are set through
     * the PaymentsLoader base injector.
     */
    private CSEPaymentsLoader injectCSEPaymentsLoader(CSEPaymentsLoader instance) {
      PaymentsLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      PaymentsLoader_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      return instance;
    }
  }
}
