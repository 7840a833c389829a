/*
 * Opens one stored form instance inside a FormInstanceFragment. The instance is found by the
 * internal ID that the launching intent carries. launchNew first inserts a fresh instance in a
 * database transaction and then goes through launch, so both paths reach onCreate. onCreate reads
 * the instance's title and adds the fragment only on a first start. The fragment reports page
 * turns to onPageTurn, which offers the submit button on the submit page. Going back saves without
 * submitting and then lets the activity close.
 */
package com.lanbedex.citizenframeworklib.applications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment;

/**
 * Fills in a stored application form: going back keeps the answers so far; the submit page's
 * button saves the form as submitted (no longer editable).
 */
public class ApplicationFormActivity extends AppCompatActivity implements FormInstanceFragment.OnPageChangeListener {
    /**
     * Intent extra key that launch writes and onCreate reads, so both sides must keep using this
     * constant.
     */
    private static final String FORM_INSTANCE_ID = "formInstanceID";

    public static void launch(Context context, long formInstanceID) {
        Intent intent = new Intent(context, ApplicationFormActivity.class);
        intent.putExtra(FORM_INSTANCE_ID, formInstanceID);
        context.startActivity(intent);
    }

    /**
     * Stores a new, editable application of the form type's latest version and opens it.
     */
    public static void launchNew(Context context, String formTypeName) {
        FormInstance formInstance = Transaction.get(() -> {
            FormType formType = FormTypeDao.getInstance().readAtMostOneByType(formTypeName);
            FormInstance instance = new FormInstance();
            instance.setFormTypeVersion(formType.getLatestFormTypeVersion());
            // The category string matches the one ApplicationFormsFragment passes to listForms, so
            // a form stored here is among the ones that screen asks for.
            instance.setCategory("APPLICATION");
            instance.setTitle(formType.getLocaleName());
            instance.setEditable(true);
            FormInstanceDao.getInstance().insert(instance);
            return instance;
        });
        // Launching happens after the transaction has returned, so the activity reads an instance
        // that has already been inserted.
        launch(context, formInstance.getInternalID());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_form);
        setSupportActionBar(findViewById(R.id.toolbar));
        // A missing extra gives 0, which is then used as the ID to read.
        long formInstanceID = getIntent().getLongExtra(FORM_INSTANCE_ID, 0);
        setTitle(Transaction.get(() -> FormInstanceDao.getInstance().read(formInstanceID)).getTitle());
        // On recreation the fragment manager restores the existing fragment, so only a first start
        // creates one; otherwise the restored form would be replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.application_form_content,
                    FormInstanceFragment.newInstance(formInstanceID, false, false)).commit();
        }
    }

    /**
     * Looks the fragment up on every call instead of keeping a field, so it also finds the
     * instance restored after recreation.
     */
    private FormInstanceFragment getFormFragment() {
        return (FormInstanceFragment) getSupportFragmentManager().findFragmentById(R.id.application_form_content);
    }

    @Override
    public void onPageTurn(boolean isSubmitPage) {
        // Off the submit page the label is null; the click listener is passed either way and saves
        // with all three flags true, against the three false flags used when going back.
        getFormFragment().setExtraButton(isSubmitPage ? getString(R.string.application_form_submit) : null,
                view -> getFormFragment().saveDataToDB(true, true, true, null));
    }

    @Override
    public View handleFormEnd() {
        return null;
    }

    @Override
    public void onBackPressed() {
        FormInstanceFragment formFragment = getFormFragment();
        // onScreenClose and the save both run before super.onBackPressed, while the fragment still
        // exists.
        formFragment.onScreenClose();
        formFragment.saveDataToDB(false, false, false, null);
        super.onBackPressed();
    }
}
