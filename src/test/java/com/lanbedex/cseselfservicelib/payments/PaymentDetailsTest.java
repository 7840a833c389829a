/*
 * Checks the payment details screen opened from a row of the Payments list. It covers the screen's
 * fields and its create PDF menu item, which shares a receipt whose first page carries the payment
 * ID and the amount. The second row's payment hides that item. A failed receipt shows the PDF
 * error alert, with the progress view hidden again.
 */
package com.lanbedex.cseselfservicelib.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.testing.AppTest;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** A payment's details and its receipt. */
public class PaymentDetailsTest extends AppTest {

    /** Signs in, opens Payments, taps the row and opens the details screen the tap starts. */
    private PaymentDetailsActivity openPayment(int row) {
        LandingActivity landing = signedInLanding();
        // The row tap starts the details screen from the landing activity; start then builds the
        // screen from that intent.
        PaymentsScreenTest.openPayments(landing).getChildAt(row).performClick();
        return start(PaymentDetailsActivity.class, shadowOf(landing).getNextStartedActivity());
    }

    private static MenuItem createPdf(PaymentDetailsActivity details) {
        return ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.create_pdf);
    }

    @Test
    public void ncpPaymentSharesReceiptPdf() throws Exception {
        PaymentDetailsActivity details = openPayment(0);
        // Joining the field texts lets the message of a failed check show the whole screen.
        String screen = String.join("\n", texts(details.findViewById(R.id.activity_dynamic_screen_fields)));
        assertTrue(screen, screen.contains("$350.00") && screen.contains("CS-2021-1002") && screen.contains("Bank transfer"));
        assertTrue(createPdf(details).isVisible());
        shadowOf(details).clickMenuItem(R.id.create_pdf);
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share URI path holds the file under a "/files/" prefix, which is removed to find the
        // file in the files directory.
        File receipt = new File(details.getFilesDir(), uri.getPath().replaceFirst("/files/", ""));
        // The receipt text is read back from its first page with the com.lowagie PDF reader, so
        // the check covers the content as well as the file type.
        String pdf = new PdfTextExtractor(new PdfReader(receipt.getPath())).getTextFromPage(1);
        assertTrue(pdf, pdf.contains("PAY-1002") && pdf.contains("350.00"));
    }

    @Test
    public void cpPaymentOffersNoReceipt() {
        assertFalse(createPdf(openPayment(1)).isVisible());
    }

    @Test
    public void failedReceiptShowsError() throws Exception {
        PaymentDetailsActivity details = openPayment(0);
        // The serve call comes after the screen has loaded and before the tap, and the tap is
        // expected to fail.
        serve(data -> { });
        shadowOf(details).clickMenuItem(R.id.create_pdf);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(details.getString(R.string.error_pdf_generate), alert());
        // After the failure, the progress view is GONE again.
        assertEquals(View.GONE, details.findViewById(R.id.activity_dynamic_screen_progress).getVisibility());
    }
}
