// Stands in for org.odk.collect.android.utilities.MoneyUtil (ODK Collect, not served).
package org.odk.collect.android.utilities;

import java.text.NumberFormat;
import java.util.Currency;

/** Formats amounts of money and recognises zero amounts. */
public final class MoneyUtil {
    private MoneyUtil() {
    }

    /** The amount in the currency of the given ISO 4217 code (the locale's currency when null). */
    public static String format(String currencyCode, double amount) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        if (currencyCode != null) {
            Currency currency = Currency.getInstance(currencyCode);
            format.setCurrency(currency);
            format.setMinimumFractionDigits(currency.getDefaultFractionDigits());
            format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        }
        return format.format(amount);
    }

    /** Whether the amount is zero; an empty or unreadable amount counts as zero, as it is shown as 0. */
    public static boolean isZero(String amount) {
        try {
            return amount == null || Double.parseDouble(amount.trim()) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
