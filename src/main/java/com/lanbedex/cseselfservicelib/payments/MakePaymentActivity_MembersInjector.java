/*
 * Dagger members injector for MakePaymentActivity, built from three providers. injectMembers first
 * sets the base activity's logout request util through the base class's injector, then assigns the
 * analytics tracker and the shared preferences straight to the activity's package-visible fields.
 * Each provider's get is called once per injectMembers call, so the scope of each binding decides
 * whether instances are shared.
 */
package com.lanbedex.cseselfservicelib.payments;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("QualifierInjection")
public final class MakePaymentActivity_MembersInjector implements MembersInjector<MakePaymentActivity> {
  /**
   * Serves the field declared on BaseSelfServiceActivity, not on the activity itself.
   */
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  public MakePaymentActivity_MembersInjector(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
  }

  /**
   * Static factory with the same argument order as the constructor.
   */
  public static MembersInjector<MakePaymentActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    return new MakePaymentActivity_MembersInjector(logoutRequestUtilProvider, analyticsTrackerProvider, lanbedexSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MakePaymentActivity instance) {
    // The base class's field is injected first, then this class's own two fields.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay non-private and in this package.
   */
  public static void injectAnalyticsTracker(MakePaymentActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectLanbedexSharedPreferences(MakePaymentActivity instance,
      LanbedexSharedPreferences lanbedexSharedPreferences) {
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }
}
