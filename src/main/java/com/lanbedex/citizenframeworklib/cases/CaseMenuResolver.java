package com.lanbedex.citizenframeworklib.cases;

import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;

import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.json.JSONMenu;

import java.util.List;

/**
 * The app's rules for the cases: how they load, how their list rows read and which tabs a case has.
 */
public interface CaseMenuResolver {

    String casesListScreenID();

    List<CaseRow> parseCaseListRows(List<? extends CaseData> caseList);

    void loadClientCaseList(boolean isManuallyRequested, ProgressBar progressBar);

    List<JSONMenu> listCaseDetailsScreens(CaseData caseData);

    BaseDetailsPagerAdapter createDetailsPagerAdapter(FragmentManager fragmentManager, CaseData caseData);
}
