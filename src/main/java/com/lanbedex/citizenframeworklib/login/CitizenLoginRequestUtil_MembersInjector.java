/*
 * Fills the four package-private dependency fields of a CitizenLoginRequestUtil, one static method
 * per field, each writing its field directly. onLoginResult reads citizenDataAccess and
 * analyticsTracker, so those two must be injected before a sign-in reply arrives; nothing in
 * CitizenLoginRequestUtil reads the other two.
 */
package com.lanbedex.citizenframeworklib.login;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

/**
 * Dagger-style members injector of CitizenLoginRequestUtil.
 */
public final class CitizenLoginRequestUtil_MembersInjector {
    private CitizenLoginRequestUtil_MembersInjector() {
    }

    public static void injectCitizenDataAccess(CitizenLoginRequestUtil<?> instance, CitizenDataAccess citizenDataAccess) {
        instance.citizenDataAccess = citizenDataAccess;
    }

    public static void injectSupportedCardsPreference(CitizenLoginRequestUtil<?> instance, SupportedCardsPreference supportedCardsPreference) {
        instance.supportedCardsPreference = supportedCardsPreference;
    }

    public static void injectAnalyticsTracker(CitizenLoginRequestUtil<?> instance, AnalyticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void injectFileCacheUtil(CitizenLoginRequestUtil<?> instance, BaseFileCacheUtil fileCacheUtil) {
        instance.fileCacheUtil = fileCacheUtil;
    }
}
