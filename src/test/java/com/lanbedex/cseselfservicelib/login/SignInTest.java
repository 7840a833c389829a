/*
 * Robolectric tests of signing in through CSELoginActivity and signing out. A successful sign-in
 * is checked by what it stores: session flags, menus and payment types with their form XML.
 * Refusals are checked by the message shown and by nothing being started or marked logged in;
 * signing out clears the payment types and goes back to sign-in.
 */
package com.lanbedex.cseselfservicelib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.data.db.PaymentTypeDao;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Signing in through CSELoginActivity against the server stand-in, refusals, and signing out.
 */
public class SignInTest extends AppTest {

    private CSELoginActivity login() {
        return Robolectric.buildActivity(CSELoginActivity.class).setup().get();
    }

    private TextView message(CSELoginActivity login) {
        return login.findViewById(R.id.citizen_login_message);
    }

    @Test
    public void signInStoresInitialDataAndOpensLanding() throws Exception {
        Intent next = signIn("alex.morgan", "Pass-1234");
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());

        CSESharedPreferences prefs = CSESharedPreferences.getInstance();
        // Sign-in leaves the app online, with configuration loaded and the user logged in.
        assertTrue(prefs.isOnline() && prefs.isConfigLoaded() && prefs.isLoggedIn());
        // Three app menus, matching the three drawer entries the landing shows.
        assertEquals(3, prefs.getAppMenus().size());
        // Even with an empty filter array, both case menu lists have entries.
        assertFalse(prefs.getCPCaseMenus(new String[0]).isEmpty());
        assertFalse(prefs.getNCPCaseMenus(new String[0]).isEmpty());
        assertEquals("Make payment", prefs.getPaymentButtonText());
        // Payment types are stored at sign-in, each with a form type whose latest version's XML
        // can be read.
        assertEquals(2, PaymentTypeDao.getInstance().list().size());
        assertTrue(PaymentTypeDao.getInstance().read("CHILD_SUPPORT").getFormType()
                .getLatestFormTypeVersion().readFormXML().contains("paymentSubmissionConfig"));
    }

    @Test
    public void emptyFieldIsRefusedWithoutRequest() {
        CSELoginActivity login = login();
        ((EditText) login.findViewById(R.id.citizen_login_user_name)).setText("alex.morgan");
        // With only the user name filled, the sign-in button shows the empty-fields message.
        login.findViewById(R.id.citizen_login_sign_in).performClick();
        assertEquals(View.VISIBLE, message(login).getVisibility());
        assertEquals(login.getString(R.string.citizen_login_empty_fields), message(login).getText().toString());
        // No request went out, so the app never became online.
        assertFalse(CSESharedPreferences.getInstance().isOnline());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        CSELoginActivity login = login();
        ((EditText) login.findViewById(R.id.citizen_login_user_name)).setText("alex.morgan");
        ((EditText) login.findViewById(R.id.citizen_login_password)).setText("wrong");
        login.findViewById(R.id.citizen_login_sign_in).performClick();
        // The refusal comes from the server asynchronously, so the message appears only after the
        // reply.
        waitFor(() -> message(login).getVisibility() == View.VISIBLE);
        assertTrue(message(login).getText().length() > 0);
        // A refused sign-in starts no activity and leaves the user logged out.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(CSESharedPreferences.getInstance().isLoggedIn());
    }

    @Test
    public void signOutReturnsToSignIn() throws Exception {
        LandingActivity landing = signedInLanding();
        shadowOf(landing).clickMenuItem(R.id.landing_sign_out);
        // Waits for both the start of the next screen and the cleared login flag, since sign-out
        // can finish them in either order.
        waitFor(() -> app().peekNextStartedActivity() != null
                && !CSESharedPreferences.getInstance().isLoggedIn());
        Intent next = app().getNextStartedActivity();
        assertEquals(CSELoginActivity.class.getName(), next.getComponent().getClassName());
        // Signing out removes the payment types stored at sign-in and leaves the app offline.
        assertTrue(PaymentTypeDao.getInstance().list().isEmpty());
        assertFalse(CSESharedPreferences.getInstance().isOnline());
    }
}
