/*
 * Checks a case's Payments tab using the case children tests' helpers. It covers the rows listed
 * for two cases of one signed-in user, with payments kept either in memory or in the database, and
 * checks that reopening the first case after the second has loaded still shows the first case's
 * own rows. Tapping a row starts the payment details screen, and the make-payment button starts a
 * payment for that case. A RESULT_OK returned to the tab's activity makes the list get a new
 * adapter. Further tests cover a case with no payments and two loads requested back to back on one
 * loader.
 */
package com.lanbedex.cseselfservicelib.payments;

import static com.lanbedex.cseselfservicelib.children.CaseChildrenTabTest.list;
import static com.lanbedex.cseselfservicelib.children.CaseChildrenTabTest.loadedTab;
import static com.lanbedex.cseselfservicelib.children.CaseChildrenTabTest.openTab;
import static com.lanbedex.cseselfservicelib.children.CaseChildrenTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanbedex.citizenframeworklib.data.models.PayableType;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A case's payments tab and its make-payment button. */
public class CasePaymentsTabTest extends AppTest {

    /**
     * The payment button is found by the list tab's floating action button id; the empty-case test
     * expects it to be GONE.
     */
    private static View fab(View tab) {
        return tab.findViewById(R.id.fragment_citizen_details_tab_list_fab);
    }

    /**
     * Shared body of the two storage tests; inMemory is only passed through to openTab, so both
     * modes must show the same rows.
     */
    private void casePaymentsTab(boolean inMemory) {
        List<String> rows = List.of("Payments received for you are shown here.", "Hide", "$400.00", "Jun 3, 2024",
                "Received\nFrom Jordan Morgan");
        assertEquals(rows, texts(openTab(inMemory, "alex.morgan", "Pass-1234", "C-1001", "Payments")));
        // The second case lists two received payments of 350.00 each under its own informational
        // text.
        assertEquals(List.of("Pay by the 15th of each month.", "Hide", "$350.00", "May 15, 2024", "Received",
                "$350.00", "Jun 14, 2024", "Received"), texts(loadedTab("C-1002", "Payments")));
        // Reading the first case's tab again after the second has loaded checks that one case's
        // payments do not replace another's.
        View tab = tab("C-1001", "Payments");
        assertEquals(rows, texts(tab));

        list(tab).getChildAt(0).performClick();
        assertEquals(PaymentDetailsActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        fab(tab).performClick();
        Intent pay = app().getNextStartedActivity();
        assertEquals("C-1001", pay.getStringExtra("caseID"));
        // C-1002's payable types were stored after C-1001's: the type still offers C-1001
        assertEquals("C-1001", pay.<PayableType>getParcelableExtra("payableType").getCases()[0].getCaseID());

        // The current adapter is kept so the wait below ends only once the RESULT_OK result has
        // made the list reload with a new adapter.
        Object shown = list(tab).getAdapter();
        shadowOf((Activity) tab.getContext()).receiveResult(pay, Activity.RESULT_OK, null);
        waitFor(() -> list(tab).getAdapter() != shown);
    }

    @Test
    public void listsCasePaymentsKeptInMemory() {
        casePaymentsTab(true);
    }

    @Test
    public void listsCasePaymentsKeptInDatabase() {
        casePaymentsTab(false);
    }

    @Test
    public void caseWithoutPaymentsShowsEmptyTextAndNoPaymentButton() {
        View tab = openTab(false, "pat.quinn", "Pass-3456", "C-3001", "Payments");
        assertEquals(List.of("There are no payments on this case."), texts(tab));
        assertEquals(View.GONE, fab(tab).getVisibility());
    }

    @Test
    public void casesRequestedTogetherKeepTheirOwnPayments() {
        signIn("alex.morgan", "Pass-1234");
        CSEPaymentsLoader loader = new CSEPaymentsLoader(RuntimeEnvironment.getApplication(), null);
        // The two requests go out without any wait between them; the wait passes only when the
        // first case ends with one stored payment and the second with two, the same counts as
        // their tabs above.
        loader.loadPaymentsForCase("C-1001");
        loader.loadPaymentsForCase("C-1002");
        CSEDataAccessUtil data = CSEDataAccessUtil.getInstance();
        waitFor(() -> data.listCasePayments("C-1001").size() == 1 && data.listCasePayments("C-1002").size() == 2);
    }
}
