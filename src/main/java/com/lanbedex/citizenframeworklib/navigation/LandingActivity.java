/*
 * Main screen after sign-in, hosting one navigation screen at a time next to a drawer of
 * NavigationUtil's items. showScreen turns a screen ID into a fragment, a title and a saved last
 * screen, and falls back to the dashboard for unknown IDs. The first screen comes from the intent
 * on first creation, from preferences on recreation and from onNewIntent when launch reuses a
 * running instance. Back closes the drawer first, then returns to the dashboard, then leaves.
 */
package com.lanbedex.citizenframeworklib.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;

import java.util.List;

/**
 * Main screen after sign-in: a navigation drawer of the APP menu screens, the chosen screen's
 * fragment (the dashboard by default, or the "navigateToScreen" extra) and a sign-out action. Back
 * from another screen returns to the dashboard.
 */
public class LandingActivity extends AppCompatActivity {
    /**
     * Extra key shared with launch and CitizenLoginActivity; its value is a screen ID or null.
     */
    public static final String NAVIGATE_TO_SCREEN = "navigateToScreen";

    private DrawerLayout drawer;
    /**
     * Holds the ID after any fallback, so onBackPressed can compare it with the dashboard.
     */
    private String currentScreen;

    /**
     * Opens the landing screen on a navigation screen, reusing a landing screen already running.
     */
    public static void launch(Context context, String screenID) {
        Intent intent = new Intent(context, LandingActivity.class);
        intent.putExtra(NAVIGATE_TO_SCREEN, screenID);
        // With CLEAR_TOP and SINGLE_TOP, a landing screen already in the task has the activities
        // above it closed and receives onNewIntent instead of being created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.landing_drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.landing_drawer_open, R.string.landing_drawer_close);
        drawer.addDrawerListener(toggle);
        // Matches the toggle icon to the drawer's current open or closed state.
        toggle.syncState();

        List<Pair<String, NavigationUtil.NavigationItem>> items = NavigationUtil.getInstance().listNavigationItems();
        ListView list = findViewById(R.id.landing_navigation);
        // Rows come from the default getView, so the root of activity_landing_item must be a
        // TextView for the cast below; the text and icon come from the item's resources.
        list.setAdapter(new ArrayAdapter<Pair<String, NavigationUtil.NavigationItem>>(this, R.layout.activity_landing_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // second is the NavigationItem; first is the screen ID that a click passes to
                // showScreen.
                NavigationUtil.NavigationItem item = getItem(position).second;
                row.setText(item.getMenuTitleRes());
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
                return row;
            }
        });
        // Clicks index into the same list the adapter shows, so positions match rows.
        list.setOnItemClickListener((parent, view, position, id) -> showScreen(items.get(position).first));

        // A recreated screen shows the screen it showed before.
        showScreen(savedInstanceState == null ? getIntent().getStringExtra(NAVIGATE_TO_SCREEN)
                : provider().citizenSharedPreferences().getLastScreen());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extra.
        setIntent(intent);
        showScreen(intent.getStringExtra(NAVIGATE_TO_SCREEN));
    }

    /**
     * Shows a navigation screen with its title; an unknown or missing ID shows the dashboard (home).
     */
    private void showScreen(String screenID) {
        NavigationUtil.NavigationItem item = NavigationUtil.getInstance().getNavigationItem(screenID);
        // The fallback relies on NavigationUtil knowing DASHBOARD; otherwise item stays null and
        // the next line throws.
        if (item == null) {
            screenID = NavigationUtil.DASHBOARD;
            item = NavigationUtil.getInstance().getNavigationItem(screenID);
        }
        // Built by the fragment factory from the class name, so the fragment class needs a
        // constructor that factory can call.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), item.getFragmentClass().getName());
        // replace drops the shown fragment; nothing is added to the back stack, so Back is handled
        // by onBackPressed.
        getSupportFragmentManager().beginTransaction().replace(R.id.landing_content, fragment).commit();
        setTitle(item.getScreenTitleRes());
        // The resolved ID is stored: an unknown "x" becomes DASHBOARD both here and in the
        // last-screen preference.
        currentScreen = screenID;
        // Read back in onCreate when the activity is recreated.
        provider().citizenSharedPreferences().setLastScreen(screenID);
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_landing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.landing_sign_out) {
            // Sign-out starts the logout, then closes this screen.
            provider().provideLogoutRequestUtil(getApplication()).logout();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back order: an open drawer closes first, any other screen goes to the dashboard, and
        // only on the dashboard does Back leave.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (!NavigationUtil.DASHBOARD.equals(currentScreen)) {
            // Going home does not leave, so Back twice from another screen exits.
            showScreen(NavigationUtil.DASHBOARD);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Looks the provider up on each call rather than keeping it in a field.
     */
    private CitizenDataProvider provider() {
        return CitizenApplication.getInstance().getCitizenDataProvider();
    }
}
