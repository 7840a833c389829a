// Stands in for org.odk.collect.android.utilities.PhoneNumberClickListener (ODK Collect, not served).
package org.odk.collect.android.utilities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the dialler with the phone number when clicked. */
public class PhoneNumberClickListener implements View.OnClickListener {
    private final String phoneNumber;

    public PhoneNumberClickListener(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));
    }
}
