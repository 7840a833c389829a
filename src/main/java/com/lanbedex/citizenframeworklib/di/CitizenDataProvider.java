package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.cases.CaseMenuResolver;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.CustomDashboardLoader;
import com.lanbedex.citizenframeworklib.navigation.CustomNavigator;
import com.lanbedex.dm.framework.di.DataProvider;

/**
 * The citizen framework's additions to {@link DataProvider}: preferences, data access, server
 * requests, navigation and the case and dashboard hooks of the app.
 */
public interface CitizenDataProvider extends DataProvider {

    CitizenSharedPreferences citizenSharedPreferences();

    CustomNavigator customNavigator();

    CitizenServerRequestUtil citizenServerRequestUtil();

    CustomDashboardLoader customDashboardLoader();

    CitizenDataAccess citizenDataAccess();

    CaseMenuResolver caseMenuResolver(CitizenSharedPreferences citizenSharedPreferences);
}
