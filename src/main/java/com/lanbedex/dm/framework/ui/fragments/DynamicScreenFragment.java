/*
 * Draws a tab whose content is built at run time: once the view exists, it fills the layout's
 * fields container with one view per field of the screen named by the "screenID" argument.
 * DynamicScreenLoader builds each field view from the subclass's getDefaultData() values and the
 * app's shared preferences. loadScreen can be called again to redraw; it clears the container
 * first. If no screen data exists for the id, the container is left empty.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanbedex.dm.framework.LanbedexApplication;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A tab that draws the dynamic screen named by its "screenID" argument from getDefaultData().
 */
public abstract class DynamicScreenFragment extends BaseDetailTabFragment {
    protected String informationalMessage;
    private String screenID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read once per fragment instance; requireArguments throws IllegalStateException
        // when the fragment was created without an arguments bundle.
        screenID = requireArguments().getString("screenID");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_screen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadScreen relies on requireView, so it can first run here and not in onCreate.
        loadScreen();
    }

    protected abstract HashMap<String, String> getDefaultData();

    /**
     * Returns null by default; subclasses may override it.
     */
    protected String getInformationalKey() {
        return null;
    }

    /**
     * Draws the screen's fields again from getDefaultData().
     */
    public void loadScreen() {
        ViewGroup fieldsView = requireView().findViewById(R.id.fragment_dynamic_screen_fields);
        // Clearing first makes each call replace the drawn fields rather than append a second
        // copy.
        fieldsView.removeAllViews();
        DynamicScreenData screenData = DynamicScreenLoader.readIfExists(screenID);
        // If nothing is stored for screenID, the screen stays blank instead of failing.
        if (screenData == null) {
            return;
        }
        // The values are fetched on each call, so a redraw shows the subclass's current data.
        HashMap<String, String> values = getDefaultData();
        LanbedexSharedPreferences preferences = LanbedexApplication.getInstance().getDataProvider().provideLanbedexSharedPreferences();
        List<FormField> fields = screenData.getFields();
        // Each field view is added in list order, and its position i is passed to formatFieldView.
        for (int i = 0; i < fields.size(); i++) {
            fieldsView.addView(DynamicScreenLoader.formatFieldView(values, requireContext(), getLayoutInflater(),
                    fields.get(i), fieldsView, i, new ArrayList<>(), null, preferences, null));
        }
    }
}
