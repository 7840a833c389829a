/*
 * Builds the applications dashboard card. The constructor collects two lists once: the in-progress
 * applications (editable application form instances) and the valid application form types. All of
 * the card's text and actions come from these two lists. If any application is in progress, or
 * more than one form type exists, the card's action links to the applications screen. Otherwise
 * its button starts a new application from the form types directly. The description text also
 * changes depending on whether anything is in progress.
 */
package com.lanbedex.cseselfservicelib.dashboard;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.dashboard.BaseApplicationFormsDashboardData;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader;
import com.lanbedex.citizenframeworklib.forms.FormInstanceListRow;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.Transaction;

import java.util.ArrayList;
import java.util.List;

public class ApplicationDashboardData extends BaseApplicationFormsDashboardData {
    private final List<CitizenFormInstance> inProgressApplications;
    private final List<CaseFormType> applicationFormTypes;

    public ApplicationDashboardData() {
        inProgressApplications = new ArrayList<>();
        // A row counts only if it is a CitizenFormInstance and is still editable. Other row types
        // and non-editable instances are skipped.
        for (FormInstanceListRow instanceListRow : CSEDataAccessUtil.getInstance().listForms("APPLICATION")) {
            if(instanceListRow instanceof CitizenFormInstance) {
                CitizenFormInstance citizenFormInstance = (CitizenFormInstance) instanceListRow;
                if (citizenFormInstance.isEditable()) {
                    inProgressApplications.add(citizenFormInstance);
                }
            }
        }

        // The form types are read inside Transaction.get and kept for later use by listActions.
        applicationFormTypes = Transaction.get(new Transaction.Getter<List<CaseFormType>>() {
            @Override
            public List<CaseFormType> get() throws Exception {
                return FormsLoader.listValidCaseFormTypes("APPLICATION");
            }
        });
    }


    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_case);
    }

    @Override
    public String getPrimaryText(Context context) {
        return context.getString(R.string.applications_dashboard_title);
    }

    @Override
    public String getSecondaryText(Context context) {
        // The in-progress count is put into the subtitle, so two editable applications show 2.
        return context.getString(R.string.applications_dashboard_in_progress_subtitle, inProgressApplications.size());
    }

    @Override
    public String getDescriptionText(Context context) {
        if(inProgressApplications.size() > 0) {
            return context.getString(R.string.applications_dashboard_in_progress_body);
        } else {
            return context.getString(R.string.applications_dashboard_body);
        }
    }

    @Override
    public List<Action> listActions(Context context) {
        List<Action> actions = new ArrayList<>();
        // With nothing in progress and exactly one form type, this shows the new-application
        // button. It also shows the button when there are no form types at all, with an empty list
        // passed on.
        if(showNavigationLink()) {
            actions.add(new Action(context.getString(R.string.navigation_menu_applications_forms), "SCREEN", "APPLICATIONS"));
        } else {
            actions.add(new Action(context.getString(R.string.applications_dashboard_button_new), view -> createNewApplicationForm(view, applicationFormTypes)));
        }
        return actions;
    }

    private boolean showNavigationLink() {
        boolean hasApplicationInProgress = inProgressApplications.size() > 0;
        // One form type alone does not need the applications screen, since the button can create
        // that form directly.
        boolean hasMultipleForms = applicationFormTypes.size() > 1;
        return hasApplicationInProgress || hasMultipleForms;
    }

    @Override
    public int getDescriptionMaxLines() {
        // The description is never shortened.
        return Integer.MAX_VALUE;
    }

    @Override
    public String getType() {
        return "CASE_APPLICATION";
    }
}
