package com.lanbedex.cseselfservicelib.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;
import com.lanbedex.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 14: paying through the payment type's form, for one case (its payments tab) or any (Payments screen). */
public class MakePaymentTest extends AppTest {

    /** Signs in, stores the payable types, taps make payment on a screen of the case and picks the type in the sheet. */
    static MakePaymentActivity payFrom(String caseID, String type) {
        FragmentActivity host = signedIn();
        CSEDataAccessUtil data = CSEDataAccessUtil.getInstance();
        data.loadPayments(false, null);
        waitFor(() -> !data.listPayableTypes().isEmpty());
        Fragment screen = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(screen, null).commitNow();
        MakePaymentActivity.makePayment(screen, data.listPayableTypes(), caseID);
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertEquals("Child support payment|Case fee|", texts(sheet));
        sheet.getChildAt(type.equals("Case fee") ? 1 : 0).performClick();
        return start(MakePaymentActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
    }

    static FragmentActivity signedIn() {
        signIn(Robolectric.buildActivity(CSELoginActivity.class).setup().get(), "alex.morgan", "Pass-1234");
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The texts shown, each followed by "|". */
    static String texts(View view) {
        if (!(view instanceof ViewGroup)) {
            return view instanceof TextView && view.isShown() ? ((TextView) view).getText() + "|" : "";
        }
        String texts = "";
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    /** The texts of this page and the next ones, turning each. */
    static String walk(Activity form, int pages) {
        String walked = "";
        for (int i = 0; i < pages; i++) {
            walked += texts(form.findViewById(R.id.form_instance_page));
            form.findViewById(R.id.form_instance_next).performClick();
        }
        return walked;
    }

    /** Answers the amount, turns to the submit page and taps its button, whose text it returns. */
    static String pay(Activity form, String amount) {
        ((EditText) ((ViewGroup) form.findViewById(R.id.form_instance_page)).getChildAt(1)).setText(amount);
        form.findViewById(R.id.form_instance_next).performClick();
        app().clearNextStartedActivities();
        TextView button = form.findViewById(R.id.form_instance_extra);
        button.performClick();
        return button.getText().toString();
    }

    static String paid(Activity form) {
        waitFor(() -> app().peekNextStartedActivity() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        List<Pair<String, android.os.Bundle>> events = FirebaseAnalytics.getInstance(form).getLoggedEvents();
        return events.get(events.size() - 1).first;
    }

    static String alert() {
        return ShadowDialog.getLatestDialog().<TextView>findViewById(android.R.id.message).getText().toString();
    }

    @Test
    public void caseFormIsPrefilledAndPaymentCompletes() {
        MakePaymentActivity form = payFrom("C-1002", "Child support payment");
        assertEquals("Case reference\nCS-2021-1002|Other party\nCasey Lee|Amount due\n350.0|", walk(form, 3));
        assertEquals("Pay now", pay(form, "120"));
        assertEquals("Payment_CHILD_SUPPORT", paid(form));
        PaymentCompleteActivity complete = start(PaymentCompleteActivity.class, app().getNextStartedActivity());
        waitFor(complete.findViewById(R.id.activity_payment_complete_receipt)::isShown);
        assertTrue(texts(complete.findViewById(R.id.activity_payment_complete_body))
                .startsWith("Thank you. Your payment of 120.00 USD for case CS-2021-1002"));
        CSEDataAccessUtil data = CSEDataAccessUtil.getInstance();
        data.loadPayments(true, null);
        waitFor(() -> data.listPayments().stream().anyMatch(p -> p.getAmount() == 120 && "C-1002".equals(p.getCaseID())));
    }

    @Test
    public void anyCaseFormOffersPayableCasesAndStoredButtonText() {
        MakePaymentActivity form = payFrom(null, "Case fee");
        ((ViewGroup) form.<ViewGroup>findViewById(R.id.form_instance_page).getChildAt(1)).getChildAt(1).performClick();
        assertEquals("Case *|Jordan Morgan (CS-2019-1001)|Casey Lee (CS-2021-1002)|Case reference\nCS-2021-1002|"
                + "Other party\nCasey Lee|Amount due\n350.0|", walk(form, 4));
        assertEquals("Make payment", pay(form, "25"));
        assertEquals("Payment_CASE_FEE", paid(form));
    }

    @Test
    public void offlineOrRefusedPaymentShowsWhy() {
        MakePaymentActivity form = payFrom("C-1001", "Child support payment");
        walk(form, 3);
        ConnectivityManager connectivity = form.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pay(form, "40");
        assertEquals(form.getString(R.string.make_payment_offline), alert());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        form.findViewById(R.id.form_instance_extra).performClick();
        waitFor(() -> alert().equals("This case does not take Child support payment."));
        assertNull(app().peekNextStartedActivity());
    }
}
