/*
 * Robolectric test of tapping a pushed message's notification. The helper has the messaging
 * service post a notification, sends its content PendingIntent, checks that this starts
 * DCSENotificationsInterceptorActivity, and returns where that activity forwards. Called before
 * and after sign-in, it forwards first to sign-in, then to the landing screen with MESSAGES as the
 * target.
 */
package com.lanbedex.cseselfservicelib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanbedex.citizenframeworklib.dashboard.DashboardFragment;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A pushed message's notification, tapped, leads through the interceptor to sign-in or to the landing screen.
 */
public class NotificationTapTest extends AppTest {

    /** Delivers a message, taps its notification and returns where the interceptor forwards. */
    private static Intent deliverAndTap() throws Exception {
        // The message is passed to the service directly, with a title and a body.
        Robolectric.setupService(CSESelfServiceMessagingNotificationsService.class).onMessageReceived("Message", "You have a new message.");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The latest posted notification is the one just made; sending its content intent stands
        // for the user's tap.
        shown.get(shown.size() - 1).contentIntent.send();
        Intent tap = app().getNextStartedActivity();
        assertEquals(DCSENotificationsInterceptorActivity.class.getName(), tap.getComponent().getClassName());
        // The interceptor has to be created for it to decide where to forward.
        return shadowOf(start(DCSENotificationsInterceptorActivity.class, tap)).getNextStartedActivity();
    }

    @Test
    public void tapOpensSignInUntilSignedInThenLanding() throws Exception {
        // Before sign-in the tap leads to sign-in.
        assertEquals(CSELoginActivity.class.getName(), deliverAndTap().getComponent().getClassName());

        signIn("alex.morgan", "Pass-1234");
        Intent next = deliverAndTap();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MESSAGES", next.getStringExtra(LandingActivity.NAVIGATE_TO_SCREEN));
        // No MESSAGES screen here: the dashboard shows.
        LandingActivity landing = start(LandingActivity.class, next);
        // Pending fragment transactions run so the landing content holds the fragment actually
        // chosen.
        landing.getSupportFragmentManager().executePendingTransactions();
        assertTrue(landing.getSupportFragmentManager().findFragmentById(R.id.landing_content) instanceof DashboardFragment);
    }
}
