/*
 * Shows the app rating prompt once enough payments have been made and the latest one succeeded;
 * for example, with a minimum of 3, a count of 3 and a successful last payment, it is shown.
 */
package com.lanbedex.cseselfservicelib.payments;

import android.app.Activity;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.ratings.AppRatingsController;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;

class PaymentAppRatingCheck {
  static void performAppRatingCheck(Activity activity) {
    CitizenSharedPreferences sp = CSESharedPreferences.getInstance();
    int minRatings = sp.getMinPaymentsForRating();
    if (sp.getPaymentCount() >= minRatings && sp.isLastMadePaymentSuccess()) {
      AppRatingsController.showAppRatingsInformationalIfNeeded(activity);
    }
  }
}
