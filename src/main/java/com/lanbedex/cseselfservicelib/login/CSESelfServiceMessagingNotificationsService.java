/*
 * Builds the intent that a message notification opens. The intent targets the notifications
 * interceptor activity, asks it to go to the MESSAGES screen, and keeps that activity out of the
 * back stack. Injection runs in the constructor.
 */
package com.lanbedex.cseselfservicelib.login;

import android.content.Context;
import android.content.Intent;

import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;

public class CSESelfServiceMessagingNotificationsService extends BaseMessagingNotificationService {
    public CSESelfServiceMessagingNotificationsService() {
        CSInjectionWrapper.getInstance().getCseApplication().csComponent.inject(this);
    }

    @Override
    protected Intent createNotificationIntent(final Context context) {
        Intent intent = new Intent(context, DCSENotificationsInterceptorActivity.class);
        intent.putExtra("navigateToScreen", "MESSAGES");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        return intent;
    }
}
