/*
 * Starts the app: setup prepares the preferences, file cache, data access, device and code lookup
 * singletons, and onCreate then initializes the framework services, builds the Dagger component
 * from two modules, and resets the stored config-loaded and logged-in flags. Only after that does
 * it register the network observer and report init complete. The login activity is the main
 * screen, and each data provider request returns a new CSDataProvider.
 */
package com.lanbedex.cseselfservicelib;

import android.app.Activity;
import android.content.Context;

import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.citizenframeworklib.di.CitizenModule;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.cseselfservicelib.data.CSComponent;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;
import com.lanbedex.cseselfservicelib.data.DaggerCSComponent;
import com.lanbedex.cseselfservicelib.di.CSDataProvider;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;
import com.lanbedex.dm.framework.LanbedexApplication;
import com.lanbedex.dm.framework.HeartBeatService;
import com.lanbedex.dm.framework.di.DataProvider;
import com.lanbedex.dm.framework.di.LanbedexModule;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.SecurityUtil;

public class CSEApplication extends CitizenApplication {

	public CSComponent csComponent;

	@Override
	public void onCreate() {
		super.onCreate();

		CSInjectionWrapper.init(this);
		BootstrapProperties.init(this);
		ConnectionUtil.init(this);

		HeartBeatService.init(this);

		// BootstrapProperties.init must run before this line, because the default log level is
		// read from its instance here.
		LogUtil.init(BootstrapProperties.getInstance().getDefaultLogLevel());

		SecurityUtil.init(this);

		NavigationUtil.init(this);
		DocumentDownloadManager.getInstance().clear();

		// getCitizenDataProvider builds a new CSDataProvider on each call, so the two modules
		// receive separate provider instances.
		csComponent = DaggerCSComponent.builder()
				.citizenModule(new CitizenModule(this, getCitizenDataProvider()))
				.lanbedexModule(new LanbedexModule(getCitizenDataProvider(), this))
				.build();


		// Both branches leave the logged-in flag false. When the flag is found true at startup,
		// onCreate stops by throwing AppInitException, so the PDF flag, the network observer and
		// onInitComplete are skipped.
		CSESharedPreferences cseSharedPreferences = CSESharedPreferences.getInstance();
		cseSharedPreferences.setConfigLoaded(false);
		if (cseSharedPreferences.isLoggedIn()){
			cseSharedPreferences.setLoggedIn(false);
			throw new LanbedexApplication.AppInitException();
		} else {
			cseSharedPreferences.setLoggedIn(false);

		}
		new CitizenSharedPreferences(this).setPdfCoverImageProcessing(true);

		registerNetworkObserver();
		onInitComplete();
	}

	/**
	 * Initializes the singletons in dependency order: the file cache is set up before
	 * CSEDataAccessUtil, because its instance is passed in.
	 */
	@Override
	protected void setup() {
		Context context = getApplicationContext();
		CSESharedPreferences.init(context);

		SelfServiceFileCacheUtil.init(context);

		CSEDataAccessUtil.init(context, SelfServiceFileCacheUtil.getInstance());

		DeviceUtil.init(context);
		CodeLookupCollection.init(this);
	}

	@Override
	public DataProvider getDataProvider() {
		return getCitizenDataProvider();
	}

	@Override
	public CitizenDataProvider getCitizenDataProvider() {
		return new CSDataProvider(this);
	}

	@Override
	public Class<? extends Activity> getMainScreenClass() {
		return CSELoginActivity.class;
	}

}
