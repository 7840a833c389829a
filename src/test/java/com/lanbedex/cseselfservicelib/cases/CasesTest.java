/*
 * Robolectric tests of the cases flow: signing in, choosing Cases in the landing drawer, opening a
 * case row and checking its tabs and its case info tab. The cases helper waits for the list to
 * fill before anything is tapped, and open starts CaseDetailsActivity from the Intent a row tap
 * recorded. Menus built by menu probe how the pager adapter maps a menu item's type and ID to a
 * tab fragment.
 */
package com.lanbedex.cseselfservicelib.cases;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity;
import com.lanbedex.citizenframeworklib.dynamic.CaseDynamicScreenTabFragment;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.testing.AppTest;

import org.junit.Test;

import java.time.Duration;

/** The cases list, a case's tabs and its case info tab, reached from the landing screen. */
public class CasesTest extends AppTest {

    /** Signs in, opens Cases from the drawer and waits for the server's two case rows. */
    private static ViewGroup cases() {
        // Drawer position 1 is Cases; LandingDashboardTest checks the drawer order Payments,
        // Cases, Applications.
        LandingActivity landing = signedInLanding();
        ((ListView) landing.findViewById(R.id.landing_navigation)).performItemClick(null, 1, 0);
        // The pattern match is false while the fragment has not inflated its list yet, since
        // findViewById then returns null, so the wait covers both inflation and the arrival of two
        // rows.
        waitFor(() -> landing.findViewById(R.id.fragment_cases_list_recycler) instanceof ViewGroup rows && rows.getChildCount() == 2);
        return landing.findViewById(R.id.fragment_cases_list_recycler);
    }

    /**
     * The row tap only records a start request; start creates the activity from the recorded
     * Intent so the test holds its instance.
     */
    private static CaseDetailsActivity open(ViewGroup cases, int row) {
        cases.getChildAt(row).performClick();
        return start(CaseDetailsActivity.class, app().getNextStartedActivity());
    }

    private static BaseDetailsPagerAdapter tabs(CaseDetailsActivity activity) {
        return (BaseDetailsPagerAdapter) ((ViewPager) activity.findViewById(R.id.activity_case_details_pager)).getAdapter();
    }

    /**
     * Each title is followed by a semicolon, trailing one included: tabs Details and Payments give
     * "Details;Payments;".
     */
    private static String titles(CaseDetailsActivity activity) {
        String titles = "";
        for (int i = 0; i < tabs(activity).getCount(); i++) {
            titles += tabs(activity).getPageTitle(i) + ";";
        }
        return titles;
    }

    private static JSONMenu menu(String id, String type) {
        // Gson reads leniently, so unquoted keys and values parse: menu("X", "Dynamic") gives a
        // JSONMenu with ID X and type Dynamic.
        return new Gson().fromJson("{menuItemID:" + id + ",menuItemType:" + type + "}", JSONMenu.class);
    }

    @Test
    public void casesListShowsTheServersCases() {
        ViewGroup cases = cases();
        View first = cases.getChildAt(0);
        // The three row fields are joined with single spaces so one assertion covers name,
        // reference and status.
        assertEquals("Jordan Morgan CS-2019-1001 Status: Open (Order in effect)", text(first, R.id.row_case_other_party)
                + " " + text(first, R.id.row_case_reference) + " " + text(first, R.id.row_case_status));
        // The second case's status has no parenthetical part, unlike the first.
        assertEquals("Status: Open", text(cases.getChildAt(1), R.id.row_case_status));
    }

    @Test
    public void aTappedCaseOpensWithTheTabsOfItsMenu() {
        ViewGroup cases = cases();
        CaseDetailsActivity cp = open(cases, 0);
        assertEquals("CS-2019-1001", cp.getTitle().toString());
        // The two cases get different tab sets, five and three, so the menu depends on the case
        // opened.
        assertEquals("Details;Payments;Children;Health insurance;Order;", titles(cp));
        assertEquals("Details;Payments;Children;", titles(open(cases, 1)));
        // A Dynamic menu item yields a dynamic tab fragment even for an ID the adapter has no
        // entry for.
        assertTrue(tabs(cp).getFragment(menu("X", "Dynamic")) instanceof CaseDynamicScreenTabFragment);
        // A Screen menu item is looked up by ID, and an unknown ID throws with the ID in the
        // message.
        assertEquals("Invalid Menu ID: NCP_PAYMENTS", assertThrows(RuntimeException.class,
                () -> tabs(cp).getFragment(menu("NCP_PAYMENTS", "Screen"))).getMessage());
    }

    @Test
    public void caseInfoTabLoadsDetailsAndShowsBanner() {
        CaseDetailsActivity cp = open(cases(), 0);
        ViewGroup fields = cp.findViewById(R.id.fragment_dynamic_screen_fields);
        // The case info tab is counted as loaded once all eight field rows exist.
        waitFor(() -> fields.getChildCount() == 8);
        assertEquals("Monthly", text(fields.getChildAt(3), R.id.row_dynamic_details_form_value));
        // The fifth field row is present but hidden.
        assertEquals(View.GONE, fields.getChildAt(4).getVisibility());
        View banner = (View) cp.findViewById(R.id.informational_text).getParent();
        // Advancing the main looper by a second runs posted or delayed work, which the banner
        // needs before it is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Your next review is due in October.", text(banner, R.id.informational_text));
        ((ViewGroup) banner.findViewById(R.id.informational_buttons)).getChildAt(0).performClick();
        // The banner's first button hides it at once.
        assertEquals(View.GONE, banner.getVisibility());
        // Dismissing also stores, under the key caseInfo plus the case ID, that this case's banner
        // is no longer to be shown.
        assertFalse(CSESharedPreferences.getInstance().showInformationalFor("caseInfoC-1001"));
    }
}
