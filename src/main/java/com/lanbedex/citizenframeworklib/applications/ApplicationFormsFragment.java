/*
 * Lists the stored forms of category "APPLICATION" from the citizen data access. The adapter is
 * rebuilt in each onResume, so forms changed in ApplicationFormActivity show their new state on
 * return. Tapping a row opens only an editable form; submitted ones are listed but ignore taps.
 * The new-application button reads the valid case form types in a transaction. With fewer than
 * two, it hands over to the dashboard helper; with more, it offers a bottom sheet, and the chosen
 * type starts a new application.
 */
package com.lanbedex.citizenframeworklib.applications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.dashboard.BaseApplicationFormsDashboardData;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.views.BottomSheet;

import java.util.List;

/**
 * Applications screen: the stored application forms with their state; tapping one still in
 * progress opens it for editing, and its button starts a new one.
 */
public class ApplicationFormsFragment extends Fragment {
    /**
     * Set in onCreateView and refilled in onResume, which relies on the view having been created
     * first.
     */
    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_application_forms, container, false);
        list = view.findViewById(R.id.application_forms_list);
        // The empty view is shown while the adapter has no rows.
        list.setEmptyView(view.findViewById(R.id.application_forms_empty));
        list.setOnItemClickListener((parent, row, position, id) -> {
            CitizenFormInstance form = (CitizenFormInstance) parent.getItemAtPosition(position);
            // Submitted forms are not editable, so taps on them do nothing.
            if (form.isEditable()) {
                ApplicationFormActivity.launch(requireContext(), form.getInternalID());
            }
        });
        view.findViewById(R.id.application_forms_new).setOnClickListener(this::startNewApplication);
        return view;
    }

    /** With several valid form types the user picks one by name from a sheet; else the dashboard's rules apply. */
    private void startNewApplication(View button) {
        List<CaseFormType> formTypes = Transaction.get(() -> FormsLoader.listValidCaseFormTypes("APPLICATION"));
        // Zero or one type: the dashboard helper decides, with the tapped button and the list
        // passed on.
        if (formTypes.size() < 2) {
            BaseApplicationFormsDashboardData.createNewApplicationForm(button, formTypes);
            return;
        }
        BottomSheet.Builder builder = new BottomSheet.Builder(requireActivity(), R.style.SelfServiceActivityTheme);
        // Entry IDs are the indices into formTypes, the same list the listener indexes with which;
        // e.g. with three types, the second entry has ID 1.
        for (int i = 0; i < formTypes.size(); i++) {
            builder.sheet(i, formTypes.get(i).getTitle());
        }
        builder.listener((dialog, which) -> ApplicationFormActivity.launchNew(requireContext(),
                formTypes.get(which).getFormTypeName())).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter on each resume rereads the stored forms, so a form submitted in the form
        // screen reads as submitted when the user returns.
        list.setAdapter(new ArrayAdapter<CitizenFormInstance>(requireContext(), android.R.layout.simple_list_item_2,
                android.R.id.text1, CitizenApplication.getInstance().getCitizenDataProvider().citizenDataAccess().listForms("APPLICATION")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses simple_list_item_2 and puts the item's
                // toString() into text1; the next lines overwrite it with the title and add the
                // state line.
                View row = super.getView(position, convertView, parent);
                CitizenFormInstance form = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(form.getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(form.isEditable()
                        ? R.string.application_forms_in_progress : R.string.application_forms_submitted);
                return row;
            }
        });
    }
}
