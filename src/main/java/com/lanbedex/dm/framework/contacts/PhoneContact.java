/*
 * A contact whose intent opens the dialler with the stored number filled in through a tel: URI;
 * ACTION_DIAL does not place the call.
 */
package com.lanbedex.dm.framework.contacts;

import android.content.Intent;
import android.net.Uri;

/**
 * Calls a phone number.
 */
public class PhoneContact extends Contact {

    public PhoneContact(String label, String number, boolean bold) {
        super(label, number, bold);
    }

    @Override
    public Intent createIntent() {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getValue()));
    }
}
