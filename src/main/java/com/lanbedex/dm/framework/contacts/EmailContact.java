/*
 * A contact whose intent opens an e-mail composer addressed to the stored address through a
 * mailto: URI.
 */
package com.lanbedex.dm.framework.contacts;

import android.content.Intent;
import android.net.Uri;

/**
 * Writes an e-mail to an address.
 */
public class EmailContact extends Contact {

    public EmailContact(String label, String email, boolean bold) {
        super(label, email, bold);
    }

    @Override
    public Intent createIntent() {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getValue()));
    }
}
