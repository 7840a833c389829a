/*
 * A contact whose intent opens a messaging app addressed to the stored mobile number through an
 * smsto: URI.
 */
package com.lanbedex.dm.framework.contacts;

import android.content.Intent;
import android.net.Uri;

/**
 * Sends a text message to a mobile number.
 */
public class SMSContact extends Contact {

    public SMSContact(String label, String mobile, boolean bold) {
        super(label, mobile, bold);
    }

    @Override
    public Intent createIntent() {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + getValue()));
    }
}
