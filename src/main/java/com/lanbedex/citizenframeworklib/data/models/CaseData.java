/*
 * Holds one case as Gson parses it from the server's case list, plus the detail values that
 * CitizenDataAccess.loadCaseDetails attaches later through the package-private setDetails. The
 * case reports itself as a relatable of type CASE keyed by its case id. toMap merges the detail
 * values over the base model's map.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;

import java.util.HashMap;
import java.util.Map;

/**
 * A case of the citizen, with its details once they are loaded (Gson model).
 */
public class CaseData extends BaseModel implements DynamicDataRelatable {

    private String reference;
    private String caseRole;
    private String otherPartyName;
    private String caseStatus;
    private String caseStatusFurtherInfo;
    private String detailsScreenID;
    private String[] tags;
    private String[] paymentTypeIDs;
    /**
     * Null until setDetails runs. getDetails hands out this same map, not a copy.
     */
    private HashMap<String, String> details;
    /**
     * Becomes true only through setDetails, even when the server sent no detail values and the map
     * is empty.
     */
    private boolean detailsLoaded;

    public String getReference() {
        return reference;
    }

    public String getCaseRole() {
        return caseRole;
    }

    public String getOtherPartyName() {
        return otherPartyName;
    }

    /**
     * The status as the DMCaseStatus code table words it, else the raw code.
     */
    public String getCaseStatusLocalizedString() {
        // A null status skips the code table lookup. Either a null status or a code with no entry
        // is returned unchanged, so the caller gets the raw code or null.
        CodeLookupEntry entry = caseStatus == null ? null : CodeLookupCollection.getInstance().get("DMCaseStatus", caseStatus, true);
        return entry != null ? entry.getValue() : caseStatus;
    }

    public String getCaseStatusFurtherInfo() {
        return caseStatusFurtherInfo;
    }

    public String getDetailsScreenID() {
        return detailsScreenID;
    }

    public String[] getTags() {
        return tags;
    }

    public String[] getPaymentTypeIDs() {
        return paymentTypeIDs;
    }

    public Map<String, String> getDetails() {
        return details;
    }

    /**
     * Package-private, so only classes in this package can attach details. The flag is set
     * together with the map, so a loaded case never reports unloaded details.
     */
    void setDetails(HashMap<String, String> details) {
        this.details = details;
        detailsLoaded = true;
    }

    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    @Override
    public RelatableType getRelatableType() {
        return RelatableType.CASE;
    }

    @Override
    public String getRelatableID() {
        // The case id from the base model doubles as the relatable id.
        return getCaseID();
    }

    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = super.toMap();
        if (details != null) {
            // putAll overwrites any base key that a detail key repeats, so detail values win on
            // clashes.
            map.putAll(details);
        }
        return map;
    }
}
