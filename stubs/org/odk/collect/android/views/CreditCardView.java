// Stands in for org.odk.collect.android.views.CreditCardView (ODK Collect, not served).
package org.odk.collect.android.views;

import android.content.Context;

/** Shows card numbers with all but the last four digits masked. */
public class CreditCardView {
    private CreditCardView() {
    }

    /** The card's digits in groups of four, each digit but the last four replaced by '*'. */
    public static String getMaskedCardNumber(Context context, String cardNumber) {
        if (cardNumber == null) {
            return null;
        }
        String digits = cardNumber.replaceAll("\\D", "");
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                masked.append(' ');
            }
            masked.append(i < digits.length() - 4 ? '*' : digits.charAt(i));
        }
        return masked.toString();
    }
}
