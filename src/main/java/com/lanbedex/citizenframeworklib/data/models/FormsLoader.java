package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the forms a citizen can start.
 */
public class FormsLoader {

    /**
     * The case form types of a category whose form type is stored with a version.
     */
    public static List<CaseFormType> listValidCaseFormTypes(String category) throws SQLException {
        List<CaseFormType> valid = new ArrayList<>();
        for (CaseFormType caseFormType : CaseFormTypeDao.getInstance().listByCategory(category)) {
            FormType formType = FormTypeDao.getInstance().readAtMostOneByType(caseFormType.getFormTypeName());
            if (formType != null && formType.getLatestFormTypeVersion() != null) {
                valid.add(caseFormType);
            }
        }
        return valid;
    }
}
