/*
 * Shows a list dialog with one item per contact, bolding the labels of contacts flagged as bold,
 * and starts the intent of the contact that is tapped. newInstance stores the contacts in the
 * argument bundle so they survive fragment recreation, and onCreateDialog reads them back out of
 * it.
 */
package com.lanbedex.dm.framework.contacts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the contacts as a list of buttons; a tap starts that contact's intent.
 */
public class ContactDialogFragment extends DialogFragment {
    private static final String CONTACTS = "contacts";

    public static ContactDialogFragment newInstance(List<Contact> contacts) {
        ContactDialogFragment fragment = new ContactDialogFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because putSerializable needs a Serializable list, which the
        // given List type does not guarantee.
        args.putSerializable(CONTACTS, new ArrayList<>(contacts));
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments on every dialog creation, including after recreation.
        List<Contact> contacts = (List<Contact>) requireArguments().getSerializable(CONTACTS);
        CharSequence[] labels = new CharSequence[contacts.size()];
        for (int i = 0; i < labels.length; i++) {
            SpannableString label = new SpannableString(contacts.get(i).getLabel());
            if (contacts.get(i).isBold()) {
                // The bold span covers the whole label, from 0 to its length.
                label.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), 0);
            }
            labels[i] = label;
        }
        // The tapped index `which` matches the contact at the same position, because the labels
        // were built in contact order.
        return new AlertDialog.Builder(requireContext())
                .setItems(labels, (dialog, which) -> startActivity(contacts.get(which).createIntent()))
                .create();
    }
}
