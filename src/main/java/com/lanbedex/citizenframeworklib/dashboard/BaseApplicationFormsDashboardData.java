package com.lanbedex.citizenframeworklib.dashboard;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.applications.ApplicationFormActivity;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.data.models.DashboardData;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.dm.framework.db.CaseFormType;

import java.util.List;

/**
 * Dashboard card about application forms; starts new applications.
 */
public abstract class BaseApplicationFormsDashboardData extends DashboardData {

    /**
     * Starts a new application of the only form type; with several types the Applications screen
     * opens, with none a message shows. The Applications screen uses it too.
     */
    public static void createNewApplicationForm(View view, List<CaseFormType> applicationFormTypes) {
        Context context = view.getContext();
        if (applicationFormTypes.isEmpty()) {
            Toast.makeText(context, R.string.application_forms_none_available, Toast.LENGTH_LONG).show();
        } else if (applicationFormTypes.size() == 1) {
            ApplicationFormActivity.launchNew(context, applicationFormTypes.get(0).getFormTypeName());
        } else {
            LandingActivity.launch(context, CitizenApplication.getInstance().getCitizenDataProvider()
                    .customNavigator().getApplicationFormsScreenID());
        }
    }
}
