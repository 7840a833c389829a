/*
 * Shows a case's details as a dynamic screen. The case ID passed in the arguments is reread from
 * CSEDataAccessUtil in onCreate, and loadScreen either requests the details when they are missing
 * and the device is online, or renders the screen. While started, the fragment listens for the
 * CaseDetailsLoaded local broadcast. On success it rereads the case, updates the case's
 * informational banner, announces the change and calls loadScreen again, so the screen is drawn
 * from the refreshed data.
 */
package com.lanbedex.cseselfservicelib.cases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.informational.InformationalView;

import java.util.HashMap;

public class CaseInfoFragment extends DynamicScreenFragment {
	private static final String CASE_ID = "caseID";

	private CaseData caseData;
	private static final int INFORMATIONAL_DELAY = 800;

	/**
	 * Only the details screen ID and the case ID go into the arguments; the CaseData object itself
	 * is not kept, so the fragment's caseData always comes from readCase.
	 */
	public static CaseInfoFragment newInstance(CaseData caseData) {

		CaseInfoFragment caseInfoFragment = new CaseInfoFragment();
		Bundle args = new Bundle();
		args.putString("screenID", caseData.getDetailsScreenID());
		args.putString(CASE_ID, caseData.getCaseID());
		caseInfoFragment.setArguments(args);
		return caseInfoFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadCase();
	}

	@Override
	protected HashMap<String, String> getDefaultData() {
		return caseData.toMap();
	}

	private void loadCase() {
		Bundle args = getArguments();
		// Creating the fragment without newInstance leaves no case ID, so it fails here during
		// onCreate.
		if (args == null || !args.containsKey(CASE_ID)) {
			throw new RuntimeException("CaseID required");
		}

		caseData = CSEDataAccessUtil.getInstance().readCase(args.getString(CASE_ID));
	}

	@Override
	public void loadScreen() {
		// For example, a case whose details are not yet loaded, on a connected device, triggers
		// loadCaseDetails with the screen's progress bar, and rendering waits for the broadcast.
		// Offline, the screen is rendered from whatever the stored case holds.
		if (!caseData.isDetailsLoaded() && ConnectionUtil.getInstance().isConnected()) {
			ProgressBar dynamicScreenProgress = getView().findViewById(R.id.fragment_dynamic_screen_progress);
			CSEDataAccessUtil.getInstance().loadCaseDetails(caseData, dynamicScreenProgress);
		} else {
			super.loadScreen();
		}
	}

	private final BroadcastReceiver caseDetailsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as failure, and a failure changes nothing on screen.
			boolean success = intent.getBooleanExtra("success", false);
			if (success) {
				loadCase();
				String informationalKey = getInformationalKey();
				CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(requireContext());
				informationalMessage = citizenSharedPreferences.getInformationalFor(informationalKey);
				boolean shouldShowInformational =
						citizenSharedPreferences.showInformationalFor(informationalKey);
				// With a message, the banner is built and given a hide button. It is shown after
				// INFORMATIONAL_DELAY of 800 ms, but only if the stored show flag is set. With no
				// message, a banner already on screen is hidden.
				if (!StringUtil.isNullOrEmpty(informationalMessage)) {
					InformationalView informationalView = (InformationalView)
							LayoutInflater.from(getContext())
							.inflate(R.layout.activity_navigation_informational,
									getViewGroup(),false);
					informationalView.addButton(getString(com.lanbedex.citizenframeworklib.R.string.informational_hide), v -> informationalView.hide(true));
					addInformational(informationalKey, informationalView);
					setInformationalListener(informationalKey, citizenSharedPreferences);
					setInformationalText(informationalKey, informationalMessage);
					if(shouldShowInformational) {
						Handler handler = new Handler(Looper.getMainLooper());
						Runnable showRunnable = () ->
								showInformational(informationalKey, true);
						handler.postDelayed(showRunnable, INFORMATIONAL_DELAY);
					}
				} else if(isInformationalDisplayed(informationalKey)) {
					setInformationalListener(informationalKey, citizenSharedPreferences);
					hideInformational(informationalKey, true);
				}
				Intent localBroadcastIntent = new Intent("broadcastInformationalChange");
				LocalBroadcastManager
						.getInstance(CaseInfoFragment.this.requireContext())
						.sendBroadcast(localBroadcastIntent);
				loadScreen();
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter("CaseDetailsLoaded");
		LocalBroadcastManager.getInstance(requireContext()).registerReceiver(caseDetailsReceiver, filter);
	}

	@Override
	public void onStop() {
		LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(caseDetailsReceiver);
		super.onStop();
	}
	/**
	 * The registered callback stores false as the show flag for this key.
	 */
	private void setInformationalListener(String informationalKey,
																				CitizenSharedPreferences citizenPrefs) {
		setInformationalListener(informationalKey, () ->
				citizenPrefs.setShowInformationalFor(informationalKey, false));
	}

	@Override
	protected String getInformationalKey() {
		// For example, case ID 123 gives the key caseInfo123, so each case has its own
		// informational text and show flag.
		return "caseInfo" + caseData.getCaseID();
	}
}
