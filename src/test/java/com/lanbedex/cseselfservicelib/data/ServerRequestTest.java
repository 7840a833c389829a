/*
 * Robolectric tests of requests sent through CSEServerRequestUtil: one without a signed-in
 * session, refused as a user error, and one to a stopped server, which signs the user out and
 * starts the sign-in screen.
 */
package com.lanbedex.cseselfservicelib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanbedex.cseselfservicelib.login.CSELoginActivity;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The request path: CSEServerRequestUtil against the server stand-in with a refused request, and an
 * unreachable server, which signs the user out (LogoutServerUnavailableHandler).
 */
public class ServerRequestTest extends AppTest {

    /**
     * Sends a children request for the case in asynchronous mode and waits for the callback to
     * store the HTTPResult.
     */
    private HTTPResult childrenOf(String caseID) {
        AtomicReference<HTTPResult> reply = new AtomicReference<>();
        CSEServerRequestUtil util = new CSEServerRequestUtil();
        util.init(RuntimeEnvironment.getApplication(), reply::set, null, HTTPExecutionMode.ASYNCHRONOUS);
        util.sendChildrenRequest(caseID);
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void requestWithoutSessionIsRefused() {
        // No sign-in precedes this request, so it goes without a session.
        HTTPResult result = childrenOf("C-1001");
        assertFalse(result.isSuccess());
        assertTrue(result.isUserError());
        assertTrue(result.getErrorMessage().length() > 0);
    }

    @Test
    public void unreachableServerSignsOut() {
        signIn("alex.morgan", "Pass-1234");
        // Clearing the starts recorded by sign-in makes the next one checked the start caused by
        // the failed request.
        app().clearNextStartedActivities();
        // Stopping the server makes it unreachable for the request that follows.
        server.stop();
        HTTPResult result = childrenOf("C-1001");
        assertFalse(result.isSuccess());
        Intent next = app().getNextStartedActivity();
        assertEquals(CSELoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(CSESharedPreferences.getInstance().isLoggedIn());
    }
}
