package com.lanbedex.citizenframeworklib.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LogUtil;

import javax.inject.Inject;

/** Base of the self-service screens: sets the content from getLayoutID() and offers toolbar and error helpers. */
public abstract class BaseSelfServiceActivity extends AppCompatActivity {
    @Inject protected BaseLogoutRequestUtil logoutRequestUtil;
    protected BaseFileCacheUtil fileCacheUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileCacheUtil = CitizenApplication.getInstance().getCitizenDataProvider().provideBaseFileCacheUtil();
        addContentView();
    }

    /** Sets the content view; subclasses using data binding override it. */
    protected void addContentView() {
        setContentView(getLayoutID());
    }

    protected abstract int getLayoutID();

    public abstract Fragment getCurrentFragment();

    protected abstract Toolbar getToolbar();

    protected abstract CoordinatorLayout getCoordinatorLayout();

    public abstract String getScreenName();

    /** Makes the toolbar the action bar with a back arrow that closes the screen. */
    protected void setToolbarActionBack() {
        if (getSupportActionBar() == null) {
            setSupportActionBar(getToolbar());
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows a server error message; the tag names its source in the log. */
    public void showServerError(String message, String tag) {
        LogUtil.error(tag, message);
        new AlertUtil().showNotificationAlert(this, message, getString(android.R.string.ok));
    }
}
