/*
 * Static setter for the package-private sharedPreferences field. It can write that field only
 * because it is in the same package, and it assigns without a null check.
 */
package com.lanbedex.dm.framework.messaging;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

/**
 * Dagger-style members injector of BaseMessagingNotificationService.
 */
public final class BaseMessagingNotificationService_MembersInjector {
    private BaseMessagingNotificationService_MembersInjector() {
    }

    public static void injectSharedPreferences(BaseMessagingNotificationService instance, LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
