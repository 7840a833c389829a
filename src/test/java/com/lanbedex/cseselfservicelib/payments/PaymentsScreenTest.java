/*
 * Opens the Payments screen from the landing navigation and checks the rows, informational text
 * and add button shown for the signed-in user's server payments. A payment sent straight to the
 * server followed by a pull-to-refresh must grow the list from three rows to four. A second
 * sign-in must list the same three rows, and a user whose cases allow no payment types gets no add
 * button.
 */
package com.lanbedex.cseselfservicelib.payments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.testing.AppTest;

import org.junit.Test;

import java.lang.reflect.Field;

/** The Payments screen opened from the landing navigation. */
public class PaymentsScreenTest extends AppTest {

    /** Opens Payments from the landing navigation and waits until it lists the server's payments. */
    static RecyclerView openPayments(LandingActivity landing) {
        ListView navigation = landing.findViewById(R.id.landing_navigation);
        // Each navigation item is a Pair keyed by its first element; the loop clicks every item
        // keyed "PAYMENTS" and does not stop at the first one.
        for (int i = 0; i < navigation.getCount(); i++) {
            if ("PAYMENTS".equals(((Pair<?, ?>) navigation.getItemAtPosition(i)).first)) {
                navigation.performItemClick(null, i, i);
            }
        }
        // The list view exists only once the Payments fragment is shown, so the lookup waits for
        // the view and then waits again for the first rows.
        waitFor(() -> landing.findViewById(R.id.fragment_base_dm_list_recycler) != null);
        RecyclerView list = landing.findViewById(R.id.fragment_base_dm_list_recycler);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void listsServerPaymentsAndRefreshes() throws Exception {
        LandingActivity landing = signedInLanding();
        RecyclerView list = openPayments(landing);
        assertEquals(3, list.getAdapter().getItemCount());
        // The first row is the newest payment, 350.00 on Jun 14, 2024.
        View newest = list.getChildAt(0);
        assertEquals("$350.00", text(newest, R.id.row_list_heading));
        assertEquals("Jun 14, 2024", text(newest, R.id.row_list_subtitle));
        assertEquals("Received\nCasey Lee, case CS-2021-1002", text(newest, R.id.row_list_body));
        // The second row adds a line saying who paid, which the first row lacks.
        assertEquals("Received\nJordan Morgan, case CS-2019-1001\nFrom Jordan Morgan",
                text(list.getChildAt(1), R.id.row_list_body));
        assertEquals("Payments can take up to three working days to appear.",
                text(landing.findViewById(android.R.id.content), R.id.fragment_base_dm_list_informational));
        assertEquals(View.VISIBLE, landing.findViewById(R.id.fragment_base_dm_list_fab).getVisibility());

        CSEServerRequestUtil request = new CSEServerRequestUtil();
        // The request is set up SYNCHRONOUS and then sends a 25 CASE_FEE payment for C-1001, the
        // fourth payment that the refresh must list.
        request.init(landing, result -> { }, null, HTTPExecutionMode.SYNCHRONOUS);
        request.sendMakePaymentRequest(new JSONMakePaymentRequest("CASE_FEE",
                "<payment><caseID>C-1001</caseID><amount>25</amount></payment>"));
        SwipeRefreshLayout refresh = landing.findViewById(R.id.fragment_base_dm_list_refresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test run the same refresh that a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The wait needs both the fourth row and the refresh spinner stopped, so a refresh that
        // never ends fails the test.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && !refresh.isRefreshing());
    }

    @Test
    public void listedAgainAfterASecondSignIn() {
        openPayments(signedInLanding());
        // Signing in a second time must neither duplicate nor drop the three stored payments.
        assertEquals(3, openPayments(signedInLanding()).getAdapter().getItemCount());
    }

    @Test
    public void fabHiddenWithoutPayableTypes() throws Exception {
        serve(data -> {
            // Every case of the first user gets an empty paymentTypeIDs array, which leaves
            // nothing payable.
            for (JsonElement aCase : data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("cases")) {
                aCase.getAsJsonObject().add("paymentTypeIDs", new JsonArray());
            }
        });
        LandingActivity landing = signedInLanding();
        openPayments(landing);
        assertEquals(View.GONE, landing.findViewById(R.id.fragment_base_dm_list_fab).getVisibility());
    }
}
