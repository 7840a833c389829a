package com.lanbedex.dm.framework.listeners;

import android.view.View;

import com.lanbedex.dm.framework.contacts.EmailContact;

/**
 * Opens the e-mail app on a new message to the address.
 */
public class EmailClickListener implements View.OnClickListener {
    private final String email;

    public EmailClickListener(String email) {
        this.email = email;
    }

    @Override
    public void onClick(View view) {
        view.getContext().startActivity(new EmailContact(email, email, false).createIntent());
    }
}
