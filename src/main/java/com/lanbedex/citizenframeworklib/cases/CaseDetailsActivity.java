/*
 * Reads the case named by the caseID extra from the citizen data access. It titles the toolbar
 * with the case's reference and the other party's name. A ViewPager is filled with the adapter
 * that the app's CaseMenuResolver builds for that case. The up arrow finishes the activity
 * directly.
 */
package com.lanbedex.citizenframeworklib.cases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.dm.framework.utils.ViewUtil;

/**
 * A case with its reference as title and one tab per screen of the app's case menu.
 */
public class CaseDetailsActivity extends AppCompatActivity {
    /**
     * Extra key shared by launchActivity and onCreate.
     */
    private static final String CASE_ID = "caseID";

    public static void launchActivity(Context context, String caseID, boolean animate) {
        Intent intent = new Intent(context, CaseDetailsActivity.class);
        intent.putExtra(CASE_ID, caseID);
        ViewUtil.startActivity(context, intent, animate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CitizenDataProvider provider = CitizenApplication.getInstance().getCitizenDataProvider();
        CaseData caseData = provider.citizenDataAccess().readCase(getIntent().getStringExtra(CASE_ID));
        setTitle(caseData.getReference());
        toolbar.setSubtitle(caseData.getOtherPartyName());
        ViewPager pager = findViewById(R.id.activity_case_details_pager);
        // The pager's tabs come entirely from the resolver; it gets the support fragment manager,
        // so the tab fragments belong to this activity.
        pager.setAdapter(provider.caseMenuResolver(provider.citizenSharedPreferences())
                .createDetailsPagerAdapter(getSupportFragmentManager(), caseData));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish() closes the screen directly, without going through onBackPressed.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
