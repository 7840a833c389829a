/*
 * Saves the form types from the sign-in reply in one transaction. For each item it finds or
 * creates the form type by name, adds a new version holding the item's script under the app's
 * forms path and saves the item's category and title as a case form type.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.app.Application;

import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.db.Transaction;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores the form types sent at sign-in, each with a new version holding its form script.
 */
public class LocalFormLoader {

    /**
     * Must be the CitizenApplication, since saveFormTypes casts it to reach the data provider.
     */
    private final Application application;

    public LocalFormLoader(Application application) {
        this.application = application;
    }

    /**
     * @param formTypes items {"name", "localeName", "category", "title", "script"}
     */
    public void saveFormTypes(final JSONArray formTypes) {
        // Read once, before the transaction, and shared by every version created below.
        final String formsPath = ((CitizenApplication) application).getCitizenDataProvider().provideBaseFileCacheUtil().getFormsPath();
        Transaction.run(() -> {
            FormTypeDao formTypeDao = FormTypeDao.getInstance();
            for (int i = 0; i < formTypes.length(); i++) {
                JSONObject json = formTypes.getJSONObject(i);
                String name = json.getString("name");
                FormType formType = formTypeDao.readAtMostOneByType(name);
                // New types are inserted first, so the version link and update below refer to a
                // stored row.
                if (formType == null) {
                    formType = new FormType();
                    formType.setName(name);
                    formTypeDao.insert(formType);
                }
                formType.setLocaleName(json.getString("localeName"));
                FormTypeVersion latest = formType.getLatestFormTypeVersion();
                // Numbering goes on from the latest version: none gives 1, a latest of 3 gives 4.
                // A new version is added on every call, even when the script is unchanged.
                int version = latest == null ? 1 : latest.getVersion() + 1;
                formType.setLatestVersion(FormTypeVersionDao.getInstance().createVersion(
                        formType, version, false, formsPath, "", json.getString("script")));
                formTypeDao.update(formType);
                // org.json's getString throws when a key is missing, so an item lacking any of the
                // five fields stops the loop at that item.
                CaseFormTypeDao.getInstance().save(new CaseFormType(name, json.getString("category"), json.getString("title")));
            }
        });
    }
}
