/*
 * Checks when the app rating informational appears after payments. paid records the outcome in the
 * shared preferences, counts successes only, and then runs the rating check. With a minimum of
 * two, the first success shows nothing and the second shows the informational. After that, neither
 * a failure nor another success shows it again.
 */
package com.lanbedex.cseselfservicelib.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The rating informational after payments (the sample minimum is two). */
public class RatingCheckTest extends AppTest {

    /**
     * Only a success raises the stored payment count; the outcome is stored either way before the
     * check reads it.
     */
    private static void paid(Activity activity, boolean success) {
        CSESharedPreferences.getInstance().setLastMadePaymentSuccess(success);
        if (success) {
            CSESharedPreferences.getInstance().incrementPaymentCount();
        }
        PaymentAppRatingCheck.performAppRatingCheck(activity);
    }

    @Test
    public void informationalOnlyOnceCountReachesMinimum() {
        Activity activity = MakePaymentTest.signedIn();
        paid(activity, true);
        // One success is below the minimum of two.
        assertNull(ShadowDialog.getLatestDialog());
        paid(activity, true);
        assertEquals(activity.getString(R.string.app_rating_informational_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Resetting the dialogs lets the final null check see only dialogs from the later calls.
        ShadowDialog.reset();
        paid(activity, false);
        paid(activity, true);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
