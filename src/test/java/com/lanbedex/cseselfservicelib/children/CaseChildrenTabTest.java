/*
 * Robolectric tests of a case's Children tab, plus static helpers that the other case tab tests
 * import. openTab signs in and must run first, because it stores the LandingActivity that tab
 * launches cases from; loadedTab then waits for the tab's list adapter, and firstRowDetails opens
 * a row's details screen. The tests run once with in-memory storage and once with the database,
 * and also check that switching cases and signing in again show the right rows.
 */
package com.lanbedex.cseselfservicelib.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenActivity;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.testing.AppTest;

import org.junit.Test;

import java.util.List;

/** A case's children tab; helpers for the other case tab tests. */
public class CaseChildrenTabTest extends AppTest {
    /**
     * Static, so the helpers share it across calls; tab uses whatever activity the latest openTab
     * started.
     */
    private static LandingActivity landing;

    /** Signs in and opens the case's tab once it shows data. */
    public static View openTab(boolean inMemory, String user, String password, String caseID, String title) {
        // Set before signing in so the data fetched at sign-in lands in the chosen storage.
        BootstrapProperties.getInstance().setInMemoryStorage(inMemory);
        landing = start(LandingActivity.class, signIn(user, password));
        // The case must be readable from local storage before its details screen can show data.
        waitFor(() -> CSEDataAccessUtil.getInstance().readCase(caseID) != null);
        return loadedTab(caseID, title);
    }

    public static View loadedTab(String caseID, String title) {
        View tab = tab(caseID, title);
        // The list's adapter is set only once the tab has data, so a null adapter means it is
        // still loading.
        waitFor(() -> list(tab).getAdapter() != null);
        return tab;
    }

    /** Opens the case and selects the tab, not waiting for a load. */
    public static View tab(String caseID, String title) {
        CaseDetailsActivity.launchActivity(landing, caseID, false);
        ViewPager pager = start(CaseDetailsActivity.class, app().getNextStartedActivity()).findViewById(R.id.activity_case_details_pager);
        int i = 0;
        // Walks the pager's titles from position 0 until one matches; the title must be among
        // them.
        while (!title.equals(pager.getAdapter().getPageTitle(i))) {
            i++;
        }
        pager.setCurrentItem(i);
        // Idling lets the pager create and attach the selected fragment before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // For a position the pager already holds, instantiateItem returns that existing fragment,
        // whose view requireView gives.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).requireView();
    }

    public static RecyclerView list(View tab) {
        return tab.findViewById(R.id.fragment_citizen_details_tab_list_recycler);
    }

    /** Taps the first row: the texts of the details screen it opens. */
    public static List<String> firstRowDetails(View tab) {
        list(tab).getChildAt(0).performClick();
        return texts(start(DynamicScreenActivity.class, app().getNextStartedActivity()).findViewById(android.R.id.content));
    }

    private void childrenTab(boolean inMemory) {
        View tab = openTab(inMemory, "alex.morgan", "Pass-1234", "C-1001", "Children");
        // Texts come in screen order: the banner text and its Hide button first, then name and
        // date for each child.
        List<String> rows = List.of("Children listed here are covered by the support order.", "Hide",
                "Riley Morgan", "Mar 14, 2030", "Taylor Morgan", "Sep 2, 2033");
        assertEquals(rows, texts(tab));
        // The other case lists only its own child.
        assertEquals(List.of("Jamie Lee", "Jun 20, 2036"), texts(loadedTab("C-1002", "Children")));
        // Opening the first case again after the second shows its rows unchanged.
        assertEquals(rows, texts(tab("C-1001", "Children")));
        // The details screen adds fields the list row lacks and shows a date different from the
        // row's second date.
        assertTrue(firstRowDetails(tab).containsAll(List.of("Riley Morgan", "Mar 14, 2012", "Maple Elementary")));
    }

    @Test
    public void listsCaseChildrenKeptInMemory() {
        childrenTab(true);
    }

    @Test
    public void listsCaseChildrenKeptInDatabase() {
        childrenTab(false);
    }

    @Test
    public void listedAgainInMemoryAfterASecondSignIn() {
        openTab(true, "alex.morgan", "Pass-1234", "C-1002", "Children");
        // A second sign-in with in-memory storage still finds the case's children, so the data is
        // loaded again rather than lost.
        assertEquals(List.of("Jamie Lee", "Jun 20, 2036"), texts(openTab(true, "alex.morgan", "Pass-1234", "C-1002", "Children")));
    }
}
