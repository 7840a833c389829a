/*
 * An immutable holder for the texts of one case row, paired with the case they came from.
 */
package com.lanbedex.citizenframeworklib.cases;

import com.lanbedex.citizenframeworklib.data.models.CaseData;

/**
 * The texts of one row of the cases list, with its case.
 */
public class CaseRow {
    /**
     * Kept so CasesListFragment can take the case ID from the row when it is tapped.
     */
    private final CaseData caseData;
    private final String otherPartyName;
    private final String reference;
    private final String status;

    public CaseRow(CaseData caseData, String otherPartyName, String reference, String status) {
        this.caseData = caseData;
        this.otherPartyName = otherPartyName;
        this.reference = reference;
        this.status = status;
    }

    public CaseData getCaseData() {
        return caseData;
    }

    public String getOtherPartyName() {
        return otherPartyName;
    }

    public String getReference() {
        return reference;
    }

    public String getStatus() {
        return status;
    }
}
