/*
 * Drives the make-payment flow end to end. payScreen signs in, waits for payable types, opens the
 * type sheet from a bare fragment and builds the form activity from the intent that the chosen row
 * started. walk, pay and paid then read the form's pages, enter an amount, tap the submit button
 * and wait for the completion screen and the last logged analytics event. Tests cover a case's
 * prefilled form, a payment page opened at a submission URL and completed after the form is
 * recreated, the any-case form with its case selector, and offline or refused payments.
 */
package com.lanbedex.cseselfservicelib.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Paying through the payment type's form, for one case (its payments tab) or any (Payments screen). */
public class MakePaymentTest extends AppTest {

    /** Signs in, stores the payable types, taps make payment on a screen of the case and picks the type in the sheet. */
    static MakePaymentActivity payFrom(String caseID, String type) {
        return payScreen(caseID, type).get();
    }

    /**
     * Returns the controller rather than the activity, so a test can recreate the form and send it
     * a new intent.
     */
    static ActivityController<MakePaymentActivity> payScreen(String caseID, String type) {
        FragmentActivity host = signedIn();
        CSEDataAccessUtil data = CSEDataAccessUtil.getInstance();
        data.loadPayments(false, null);
        // The sheet is built from the stored payable types, so this wait must end before
        // makePayment reads them.
        waitFor(() -> !data.listPayableTypes().isEmpty());
        // makePayment needs a fragment to start the form for result; a bare one added to the
        // signed-in host is enough, and the started intent is then read back from the host.
        Fragment screen = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(screen, null).commitNow();
        MakePaymentActivity.makePayment(screen, data.listPayableTypes(), caseID);
        // The latest dialog is the type sheet; the first child of its content view holds one row
        // per payable type, in the order checked on the next line.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertEquals(List.of("Child support payment", "Case fee"), texts(sheet));
        // Any type name other than "Case fee" picks the first row.
        sheet.getChildAt(type.equals("Case fee") ? 1 : 0).performClick();
        return Robolectric.buildActivity(MakePaymentActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup();
    }

    static FragmentActivity signedIn() {
        signIn("alex.morgan", "Pass-1234");
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The texts of this page and the next ones, turning each. */
    static List<String> walk(Activity form, int pages) {
        List<String> walked = new ArrayList<>();
        // Each pass reads the current page before pressing next, so walking 3 pages returns their
        // texts and leaves the form on page 4.
        for (int i = 0; i < pages; i++) {
            walked.addAll(texts(form.findViewById(R.id.form_instance_page)));
            form.findViewById(R.id.form_instance_next).performClick();
        }
        return walked;
    }

    /** Answers the amount, turns to the submit page and taps its button, whose text it returns. */
    static String pay(Activity form, String amount) {
        ((EditText) ((ViewGroup) form.findViewById(R.id.form_instance_page)).getChildAt(1)).setText(amount);
        // The amount goes into the page's second child; next then turns to the submit page, whose
        // extra button does the paying.
        form.findViewById(R.id.form_instance_next).performClick();
        // Clearing the activities started earlier lets paid wait for the one that the payment
        // itself starts.
        app().clearNextStartedActivities();
        TextView button = form.findViewById(R.id.form_instance_extra);
        button.performClick();
        return button.getText().toString();
    }

    /** Waits for the completion screen: the name of the last analytics event logged. */
    static String paid(Activity form) {
        waitFor(() -> app().peekNextStartedActivity() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // The event name lies between "Event " and the first colon, so a message "Event
        // Payment_CASE_FEE: ..." yields "Payment_CASE_FEE".
        String last = events.get(events.size() - 1).msg;
        return last.substring("Event ".length(), last.indexOf(':'));
    }

    @Test
    public void caseFormIsPrefilledAndPaymentCompletes() {
        MakePaymentActivity form = payFrom("C-1002", "Child support payment");
        // The case form shows three read-only pages filled from case C-1002, with the amount due
        // rendered as 350.0.
        assertEquals(List.of("Case reference\nCS-2021-1002", "Other party\nCasey Lee", "Amount due\n350.0"), walk(form, 3));
        assertEquals("Pay now", pay(form, "120"));
        assertEquals("Payment_CHILD_SUPPORT", paid(form));
        PaymentCompleteActivity complete = start(PaymentCompleteActivity.class, app().getNextStartedActivity());
        waitFor(complete.findViewById(R.id.activity_payment_complete_receipt)::isShown);
        assertTrue(texts(complete.findViewById(R.id.activity_payment_complete_body)).get(0)
                .startsWith("Thank you. Your payment of 120.00 USD for case CS-2021-1002"));
        CSEDataAccessUtil data = CSEDataAccessUtil.getInstance();
        // Reloading payments must bring back the 120 payment just made, stored against C-1002.
        data.loadPayments(true, null);
        waitFor(() -> data.listPayments().stream().anyMatch(p -> p.getAmount() == 120 && "C-1002".equals(p.getCaseID())));
    }

    @Test
    public void paymentPageReturnCompletesThePaymentOnARecreatedScreen() throws Exception {
        // Gives the first payment type's script a submission URL, so paying opens that URL in a
        // viewer instead of completing at once.
        serve(data -> {
            JsonObject type = data.getAsJsonArray("paymentTypes").get(0).getAsJsonObject();
            type.addProperty("newPaymentScript", type.get("newPaymentScript").getAsString()
                    .replace("<submissionURL/>", "<submissionURL>http://localhost/pay</submissionURL>"));
        });
        ActivityController<MakePaymentActivity> screen = payScreen("C-1002", "Child support payment");
        walk(screen.get(), 3);
        pay(screen.get(), "120");
        assertEquals("http://localhost/pay", app().getNextStartedActivity().getDataString());
        // The form is recreated while the payment page is open; the return link then arrives as a
        // new intent and must still complete the payment.
        screen.recreate();
        screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/paid")));
        assertEquals("Payment_CHILD_SUPPORT", paid(screen.get()));
    }

    @Test
    public void anyCaseFormOffersPayableCasesAndStoredButtonText() {
        MakePaymentActivity form = payFrom(null, "Case fee");
        ((ViewGroup) form.<ViewGroup>findViewById(R.id.form_instance_page).getChildAt(1)).getChildAt(1).performClick();
        // The click just above picks the second case in the selector, so after the selector page
        // the walk shows that case's prefilled pages.
        assertEquals(List.of("Case *", "Jordan Morgan (CS-2019-1001)", "Casey Lee (CS-2021-1002)", "Case reference\nCS-2021-1002",
                "Other party\nCasey Lee", "Amount due\n350.0"), walk(form, 4));
        // This type's submit button carries the text stored with the type, not the "Pay now" of
        // the child support form.
        assertEquals("Make payment", pay(form, "25"));
        assertEquals("Payment_CASE_FEE", paid(form));
    }

    @Test
    public void offlineOrRefusedPaymentShowsWhy() {
        MakePaymentActivity form = payFrom("C-1001", "Child support payment");
        walk(form, 3);
        ConnectivityManager connectivity = form.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the tap shows the offline alert.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pay(form, "40");
        assertEquals(form.getString(R.string.make_payment_offline), alert());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Tapping again with the network back reaches the server, which refuses this type for
        // C-1001, so no completion screen starts.
        form.findViewById(R.id.form_instance_extra).performClick();
        waitFor(() -> alert().equals("This case does not take Child support payment."));
        assertNull(app().peekNextStartedActivity());
    }
}
