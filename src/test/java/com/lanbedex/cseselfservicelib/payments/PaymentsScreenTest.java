package com.lanbedex.cseselfservicelib.payments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.server.CitizenServiceStub;
import com.lanbedex.testing.AppTest;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;

/** Job 12: the Payments screen opened from the landing navigation. */
public class PaymentsScreenTest extends AppTest {

    /** Opens Payments from the landing navigation and waits until it lists the server's payments. */
    static RecyclerView openPayments(LandingActivity landing) {
        ListView navigation = landing.findViewById(R.id.landing_navigation);
        for (int i = 0; i < navigation.getCount(); i++) {
            if ("PAYMENTS".equals(((Pair<?, ?>) navigation.getItemAtPosition(i)).first)) {
                navigation.performItemClick(null, i, i);
            }
        }
        waitFor(() -> landing.findViewById(R.id.fragment_base_dm_list_recycler) != null);
        RecyclerView list = landing.findViewById(R.id.fragment_base_dm_list_recycler);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Restarts the server stand-in (its sessions lost) on the sample data with the given change. */
    static CitizenServiceStub restart(CitizenServiceStub old, Consumer<JsonObject> change) throws Exception {
        old.stop();
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/com/lanbedex/server/sample-data.json")))
                .getAsJsonObject();
        change.accept(data);
        File file = File.createTempFile("citizen", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), data.toString());
        CitizenServiceStub server = CitizenServiceStub.start(0, file);
        BootstrapProperties.getInstance().setServerURL("http://localhost:" + server.getPort() + "/");
        return server;
    }

    @Test
    public void listsServerPaymentsAndRefreshes() throws Exception {
        LandingActivity landing = signedInLanding();
        RecyclerView list = openPayments(landing);
        assertEquals(3, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        assertEquals("$350.00", text(newest, R.id.row_list_heading));
        assertEquals("Jun 14, 2024", text(newest, R.id.row_list_subtitle));
        assertEquals("Received\nCasey Lee, case CS-2021-1002", text(newest, R.id.row_list_body));
        assertEquals("Received\nJordan Morgan, case CS-2019-1001\nFrom Jordan Morgan",
                text(list.getChildAt(1), R.id.row_list_body));
        assertEquals("Payments can take up to three working days to appear.",
                text(landing.findViewById(android.R.id.content), R.id.fragment_base_dm_list_informational));
        assertEquals(View.VISIBLE, landing.findViewById(R.id.fragment_base_dm_list_fab).getVisibility());

        CSEServerRequestUtil request = new CSEServerRequestUtil();
        request.init(landing, result -> { }, null, HTTPExecutionMode.SYNCHRONOUS);
        request.sendMakePaymentRequest(new JSONMakePaymentRequest("CASE_FEE",
                "<payment><caseID>C-1001</caseID><amount>25</amount></payment>"));
        SwipeRefreshLayout refresh = landing.findViewById(R.id.fragment_base_dm_list_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 4 && !refresh.isRefreshing());
    }

    @Test
    public void fabHiddenWithoutPayableTypes() throws Exception {
        server = restart(server, data -> {
            for (JsonElement aCase : data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("cases")) {
                aCase.getAsJsonObject().add("paymentTypeIDs", new JsonArray());
            }
        });
        LandingActivity landing = signedInLanding();
        openPayments(landing);
        assertEquals(View.GONE, landing.findViewById(R.id.fragment_base_dm_list_fab).getVisibility());
    }
}
