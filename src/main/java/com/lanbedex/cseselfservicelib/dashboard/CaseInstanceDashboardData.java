/*
 * Shows one case as a dashboard card, with all of its text read from the card's details JSON. The
 * title is the other party's name, falling back to the case reference. The subtitle is the case
 * status code looked up in the DMCaseStatus code table. The description can have up to three
 * lines: the reference, the balance and the last payment. The reference line appears only when the
 * title shows the other party, so the reference is always visible somewhere. The single action
 * opens the case details screen for the case ID in the details.
 */
package com.lanbedex.cseselfservicelib.dashboard;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity;
import com.lanbedex.citizenframeworklib.data.models.DashboardData;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.odk.collect.android.preferences.CurrencyCodePreference;
import org.odk.collect.android.utilities.MoneyUtil;

public class CaseInstanceDashboardData extends DashboardData {
    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_case);
    }

    @Override
    public String getPrimaryText(Context context) {
        JSONObject instanceData = getDetails();
        String otherPartyName = instanceData.optString("otherParty");
        // A missing or empty other-party name falls back to the reference.
        if(StringUtil.isNullOrEmpty(otherPartyName)) {
            otherPartyName = instanceData.optString("reference");
        }
        return otherPartyName;
    }

    @Override
    public String getSecondaryText(Context context) {
        JSONObject instanceData = getDetails();
        String statusCode = instanceData.optString("caseStatus");
        // A missing status, or a code with no lookup entry, gives an empty subtitle.
        if(!StringUtil.isNullOrEmpty(statusCode)) {
            CodeLookupCollection codeLookupCollection = CodeLookupCollection.getInstance();
            CodeLookupEntry codeLookupEntry = codeLookupCollection.get("DMCaseStatus", statusCode);
            if(codeLookupEntry != null) {
                return codeLookupEntry.getValue();
            }
        }
        return "";
    }

    @Override
    public String getDescriptionText(Context context) {
        // The currency is read from preferences on each call and used for both amounts.
        String currency = CurrencyCodePreference.loadPreference(context).get();
        StringBuilder descriptionBuilder = new StringBuilder();

        JSONObject instanceData = getDetails();
        String otherPartyName = instanceData.optString("otherParty");
        // The reference is added here only when the title shows the other party, because otherwise
        // the title is already the reference.
        if(!StringUtil.isNullOrEmpty(otherPartyName) && instanceData.has("reference")) {
            descriptionBuilder.append(instanceData.optString("reference")).append("\n");
        }
        // The newline is added only after a balance, so a last-payment line starts on its own
        // line. For example, "balance" plus "lastPaymentDate" gives two lines, while a balance
        // alone ends with a trailing newline.
        boolean hasBalance = addBalance(context, descriptionBuilder, currency);
        if(hasBalance) {
            descriptionBuilder.append("\n");
        }
        addLastPaymentInformation(context, currency, descriptionBuilder);

        return descriptionBuilder.toString();
    }

    private void addLastPaymentInformation(Context context, String currency, StringBuilder descriptionBuilder) {
        JSONObject instanceData = getDetails();
        String lastPaymentISODate = instanceData.optString("lastPaymentDate");
        // With no last payment date, nothing is added, so the card shows no payment line.
        if(!StringUtil.isNullOrEmpty(lastPaymentISODate)) {
            String caseRole = instanceData.optString("role");

            String formattedAmount = MoneyUtil.format(currency, instanceData.optDouble("lastPaymentAmount"));
            int textID;
            // The role "CP" picks the CP wording, and any other role gets the NCP wording.
            if("CP".equals(caseRole)) {
                textID = R.string.dashboard_case_last_payment_cp;
            } else {
                textID = R.string.dashboard_case_last_payment_ncp;
            }
            Date lastPaymentDate = DateUtil.parseISODateString(lastPaymentISODate);
            descriptionBuilder.append(context.getString(textID, formattedAmount, DateUtil.getDateInWeekdayDayMonthFormat(context, lastPaymentDate)));
        }
    }

    private boolean addBalance(Context context, StringBuilder descriptionBuilder, String currency) {
        boolean added = false;
        // The key is checked with has, so the line is skipped when "balance" is missing.
        // MultipleCaseDashboardData writes "balance" only when the server sent "balanceDue".
        if(getDetails().has("balance")) {
            String formattedAmount = MoneyUtil.format(currency, getDetails().optDouble("balance"));
            descriptionBuilder.append(context.getString(R.string.dashboard_case_balance, formattedAmount));
            added = true;
        }
        return added;
    }

    @Override
    public List<Action> listActions(Context context) {
        List<Action> actions = new ArrayList<>();
        // The case ID is read from the details when the button is clicked, not when the action is
        // built.
        actions.add(new Action(context.getString(R.string.dashboard_case_button), view -> CaseDetailsActivity.launchActivity(view.getContext(), getDetails().optString("caseID"), false)));
        return actions;
    }

    @Override
    public int getDescriptionMaxLines() {
        return Integer.MAX_VALUE;
    }

}
