/*
 * Sends case navigation straight to CaseDetailsActivity by overriding NavigationUtil's
 * navigateToCase.
 */
package com.lanbedex.cseselfservicelib.common

import android.content.Context
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil

class CSScreenNavigator(context: Context) : NavigationUtil(context) {

    override fun navigateToCase(activity: FragmentActivity?, id: String?, progressBar: ProgressBar?) {

        // The progress bar goes unused; activity and id, possibly null, pass through unchanged
        // with a fixed false flag.
        CaseDetailsActivity.launchActivity(activity, id, false)
    }
}
