// Stands in for org.odk.collect.android.preferences.CurrencyCodePreference (ODK Collect, not served).
package org.odk.collect.android.preferences;

import android.content.Context;

import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

/** The user's currency code, as kept in the app's preferences. */
public class CurrencyCodePreference {
    private final LanbedexSharedPreferences preferences;

    private CurrencyCodePreference(LanbedexSharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static CurrencyCodePreference loadPreference(Context context) {
        return new CurrencyCodePreference(
                CitizenApplication.getInstance().getCitizenDataProvider().provideLanbedexSharedPreferences());
    }

    public String get() {
        return preferences.getCurrencyCode();
    }
}
