package com.lanbedex.dm.framework.ui;

import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

/**
 * Opens screens the framework reaches by an ID, such as a case's details.
 */
public interface ScreenNavigator {

    void navigateToCase(FragmentActivity activity, String caseID, ProgressBar progressBar);
}
