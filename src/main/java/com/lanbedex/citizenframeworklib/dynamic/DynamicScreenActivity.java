/*
 * Opens a full-screen dynamic screen. launchActivity packs the screen ID, title and a copy of the
 * values into the intent. onCreate reads them back, loads the screen definition by ID and adds one
 * view per field to the fields container, each filled from the values. A screen with no stored
 * definition shows an empty form. Subclasses can pass their own intent and add work in loadData,
 * which runs after the fields are drawn.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a dynamic screen, titled as given, with its fields filled from the given values.
 */
public class DynamicScreenActivity extends AppCompatActivity {
    private static final String SCREEN_ID = "screenID";
    private static final String TITLE = "title";
    private static final String DATA = "data";

    /**
     * Set in onCreate from the data provider, so it is null before then; subclasses can use it
     * from loadData.
     */
    protected BaseFileCacheUtil fileCacheUtil;

    public static void launchActivity(Context context, String screenID, String title, Map<String, String> data, Bundle extras) {
        launchActivity(new Intent(context, DynamicScreenActivity.class), context, screenID, title, data, extras);
    }

    /**
     * Opens the screen with an intent of the caller's own, e.g. for a subclass; extras may be null.
     */
    public static void launchActivity(Intent intent, Context context, String screenID, String title, Map<String, String> data, Bundle extras) {
        // These three keys can be replaced by same-named keys in extras, since putExtras runs
        // after them.
        intent.putExtra(SCREEN_ID, screenID);
        intent.putExtra(TITLE, title);
        // Copied into a HashMap because an intent extra needs a Serializable; data must therefore
        // not be null.
        intent.putExtra(DATA, new HashMap<>(data));
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_screen);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The up arrow this shows is handled in onOptionsItemSelected, which just finishes.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra(TITLE));
        CitizenDataProvider provider = CitizenApplication.getInstance().getCitizenDataProvider();
        fileCacheUtil = provider.provideBaseFileCacheUtil();

        @SuppressWarnings("unchecked")
        HashMap<String, String> values = (HashMap<String, String>) getIntent().getSerializableExtra(DATA);
        DynamicScreenData screenData = DynamicScreenLoader.readIfExists(getIntent().getStringExtra(SCREEN_ID));
        ViewGroup fieldsView = findViewById(R.id.activity_dynamic_screen_fields);
        // readIfExists gives null for an unknown screen ID; the empty list then adds no views.
        List<FormField> fields = screenData == null ? new ArrayList<>() : screenData.getFields();
        // The loop index is passed on as the field's position among the screen's fields.
        for (int i = 0; i < fields.size(); i++) {
            fieldsView.addView(DynamicScreenLoader.formatFieldView(values, this, getLayoutInflater(), fields.get(i),
                    fieldsView, i, new ArrayList<>(), null, provider.provideLanbedexSharedPreferences(), null));
        }
        // Called last so subclasses see the fields already drawn.
        loadData();
    }

    /**
     * Hook for subclasses that load more once the screen is drawn.
     */
    protected void loadData() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this screen, returning to whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
