/*
 * Checks the receipt button of the payment completion screen. tapReceipt launches the screen from
 * a signed-in host, starts it from the launched intent, waits for the receipt button and taps it.
 * A receipt that downloads is shared as a PDF file under the app's files directory. A receipt that
 * fails shows the PDF error alert and leaves the button enabled.
 */
package com.lanbedex.cseselfservicelib.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The receipt of the completion screen (its text and button: MakePaymentTest). */
public class PaymentCompleteTest extends AppTest {

    private Activity tapReceipt(String paymentID) {
        // launch only starts an intent from the host; the test builds the completion screen from
        // that intent itself.
        PaymentCompleteActivity.launch(MakePaymentTest.signedIn(), true, "Paid", paymentID, "CHILD_SUPPORT");
        Activity complete = start(PaymentCompleteActivity.class, app().getNextStartedActivity());
        View receipt = complete.findViewById(R.id.activity_payment_complete_receipt);
        waitFor(receipt::isShown);
        receipt.performClick();
        return complete;
    }

    @Test
    public void receiptIsDownloadedAndShared() throws Exception {
        Activity complete = tapReceipt("PAY-1002");
        waitFor(() -> app().peekNextStartedActivity() != null);
        Intent share = app().getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        // The share URI path starts with "/files", which is cut off to get a path under the files
        // directory.
        String path = share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().substring("/files".length());
        // The first four bytes of the written file must be the PDF header.
        assertEquals("%PDF", new String(Files.readAllBytes(new File(complete.getFilesDir(), path).toPath()), 0, 4));
    }

    @Test
    public void failedReceiptShowsError() {
        // In this setup, a receipt request for PAY-0000 fails.
        Activity complete = tapReceipt("PAY-0000");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(complete.getString(R.string.error_pdf_generate), alert());
        assertTrue(complete.findViewById(R.id.activity_payment_complete_receipt).isEnabled());
    }
}
