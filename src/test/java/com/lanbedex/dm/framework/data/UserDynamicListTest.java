/*
 * Signs in the first sample user, then loads the "USER_CONTACTS" list through DynamicScreenLoader
 * and turns whichever callback fires into one string, so each case is a single equality check.
 * load blocks by running the main looper through waitFor until a callback has set the outcome. One
 * test stops the server between loads and expects the same item, then reaches onDeviceOffline. The
 * other sends an unknown session and expects onLoadFail with the list still marked not loaded.
 */
package com.lanbedex.dm.framework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.testing.AppTest;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A user's dynamic list from the server once, then from storage; a refusal reaches onLoadFail. */
public class UserDynamicListTest extends AppTest {

    private static String load() {
        AtomicReference<String> outcome = new AtomicReference<>();
        DynamicScreenLoader.loadUserDynamicListScreen("USER_CONTACTS", CSESharedPreferences.getInstance(),
                CitizenApplication.getInstance().getCitizenDataProvider().citizenServerRequestUtil(),
                new DynamicScreenLoader.DynamicListItemsCallback() {
                    public void onLoadSuccess(List<DynamicScreenItem> items, DynamicScreenData screen) {
                        outcome.set("loaded " + names(items) + " on " + screen.getTitle());
                    }

                    public void onLoadFail(String errorMessage) {
                        outcome.set("failed: " + errorMessage);
                    }

                    public void onDeviceOffline(List<DynamicScreenItem> items, DynamicScreenData screen) {
                        outcome.set("offline " + names(items));
                    }
                });
        // Callbacks arrive on the main looper, so waitFor must idle it; if no callback fires
        // within 15 seconds, the test fails as timed out.
        waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    private static String names(List<DynamicScreenItem> items) {
        // An empty list gives "0 " with a trailing space; otherwise the count and the first item's
        // "name" value, e.g. "1 County support office".
        return items.size() + " " + (items.isEmpty() ? "" : items.get(0).getValues().get("name"));
    }

    @Before
    public void signInFirstUser() {
        signIn("alex.morgan", "Pass-1234");
    }

    @Test
    public void listComesFromServerThenFromStorage() {
        assertEquals("loaded 1 County support office on Contacts", load());
        // With the server stopped, this second load can only succeed without a request.
        server.stop();
        assertEquals("loaded 1 County support office on Contacts", load());
        // With the loaded flag cleared and the connection off, the loader reports offline yet
        // still hands over the one stored item.
        CSESharedPreferences.getInstance().setUserDynamicListLoaded("USER_CONTACTS", false);
        ConnectionUtil.getInstance().setConnected(false);
        assertEquals("offline 1 County support office", load());
    }

    @Test
    public void serverRefusalReachesOnLoadFail() {
        CSESharedPreferences.getInstance().setSessionID("expired");
        assertEquals("failed: Your session has ended. Please sign in again.", load());
        assertFalse(CSESharedPreferences.getInstance().isUserDynamicListLoaded("USER_CONTACTS"));
    }
}
