/*
 * Robolectric tests of the landing screen after sign-in: the drawer's entries and the screen each
 * opens, the dashboard's cards per case or for applications, and which card actions start an
 * activity. The screen helper flushes pending fragment transactions before reading the landing
 * content, and cards waits until the dashboard has drawn at least one card.
 */
package com.lanbedex.cseselfservicelib.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.applications.ApplicationFormsFragment;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity;
import com.lanbedex.citizenframeworklib.cases.CasesListFragment;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.payments.PaymentsFragment;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.cardactions.ActionHandler;
import com.lanbedex.testing.AppTest;

import org.junit.Test;

/**
 * The landing navigation after sign-in, the dashboard cards and their actions.
 */
public class LandingDashboardTest extends AppTest {

    private static Fragment screen(LandingActivity landing) {
        // Fragment commits are asynchronous; executing them first makes the lookup see the screen
        // just chosen.
        landing.getSupportFragmentManager().executePendingTransactions();
        return landing.getSupportFragmentManager().findFragmentById(R.id.landing_content);
    }

    private static ViewGroup cards(LandingActivity landing) {
        ViewGroup cards = landing.findViewById(R.id.dashboard_cards);
        waitFor(() -> cards.getChildCount() > 0);
        return cards;
    }

    private static View button(View card) {
        // Cards here carry one action, so the first child of the actions container is the card's
        // button.
        return ((ViewGroup) card.findViewById(R.id.dashboard_card_actions)).getChildAt(0);
    }

    @Test
    public void landingListsScreensAndOpensEach() {
        LandingActivity landing = signedInLanding();
        ListView menu = landing.findViewById(R.id.landing_navigation);
        String[] titles = {"Payments", "Cases", "Applications"};
        Class<?>[] screens = {PaymentsFragment.class, CasesListFragment.class, ApplicationFormsFragment.class};
        assertEquals(3, menu.getCount());
        for (int i = 0; i < 3; i++) {
            TextView row = (TextView) menu.getAdapter().getView(i, null, menu);
            assertEquals(titles[i], row.getText().toString());
            // Index 0 of getCompoundDrawables is the left drawable, so every drawer row must show
            // an icon there.
            assertNotNull(row.getCompoundDrawables()[0]);
            shadowOf(menu).performItemClick(i);
            assertTrue(screens[i].isInstance(screen(landing)));
            assertEquals(titles[i], landing.getTitle().toString());
        }
        LandingActivity cases = start(LandingActivity.class,
                new Intent(landing, LandingActivity.class).putExtra(LandingActivity.NAVIGATE_TO_SCREEN, "CASES"));
        assertTrue(screen(cases) instanceof CasesListFragment);
    }

    @Test
    public void dashboardShowsOneCardPerCaseThatOpensIt() {
        LandingActivity landing = signedInLanding();
        ViewGroup cards = cards(landing);
        // One card per case of the signed-in user, in the order the cases come.
        assertEquals(2, cards.getChildCount());
        View cp = cards.getChildAt(0), ncp = cards.getChildAt(1);
        assertEquals("Jordan Morgan", text(cp, R.id.dashboard_card_primary));
        assertEquals("Open", text(cp, R.id.dashboard_card_secondary));
        // The description lines are joined with newlines: case reference, balance, then last
        // payment with its weekday and date.
        assertEquals("CS-2019-1001\nBalance due: $0.00\nLast payment received: $400.00 on Monday, June 3",
                text(cp, R.id.dashboard_card_description));
        assertEquals("Casey Lee", text(ncp, R.id.dashboard_card_primary));
        // The second case's last payment line says made rather than received.
        assertEquals("CS-2021-1002\nBalance due: $700.00\nLast payment made: $350.00 on Friday, June 14",
                text(ncp, R.id.dashboard_card_description));

        button(ncp).performClick();
        Intent next = app().getNextStartedActivity();
        assertEquals(CaseDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The card's action opens that case, shown by the other party's name as the action bar
        // subtitle.
        assertEquals("Casey Lee", start(CaseDetailsActivity.class, next).getSupportActionBar().getSubtitle());
    }

    @Test
    public void userWithoutCasesGetsApplicationsCard() {
        ViewGroup cards = cards(start(LandingActivity.class, signIn("jo.new", "Pass-9012")));
        assertEquals(1, cards.getChildCount());
        View card = cards.getChildAt(0);
        assertEquals("Applications", text(card, R.id.dashboard_card_primary));
        // The count of forms in progress is zero before any form is stored.
        assertEquals("0 in progress", text(card, R.id.dashboard_card_secondary));
        assertEquals("Apply for services online.", text(card, R.id.dashboard_card_description));
        assertEquals("New application", ((TextView) button(card)).getText().toString());
    }

    @Test
    public void cardActionRunsOnlyTypesTheValidatorAccepts() {
        LandingActivity landing = signedInLanding();
        View view = landing.findViewById(R.id.landing_content);
        ActionHandler handler = CitizenApplication.getInstance().getCitizenDataProvider().cardActionHandler();
        // These three actions, one typed CALENDAR, one typed url in lower case and one with
        // neither type nor value, must all start nothing.
        handler.handleAction(view, new Action("Visit", "CALENDAR", "2024-07-01"));
        handler.handleAction(view, new Action("Open", "url", "https://example.org/"));
        handler.handleAction(view, new Action("None", null, null));
        assertNull(app().getNextStartedActivity());

        // A SCREEN action starts the landing activity with the value as the screen to navigate to.
        handler.handleAction(view, new Action("Cases", "SCREEN", "CASES"));
        Intent next = app().getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CASES", next.getStringExtra(LandingActivity.NAVIGATE_TO_SCREEN));
    }
}
