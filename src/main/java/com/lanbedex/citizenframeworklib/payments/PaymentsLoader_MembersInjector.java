/*
 * Static setters that write PaymentsLoader's two protected dependencies straight into its fields,
 * which is possible because this class shares its package.
 */
package com.lanbedex.citizenframeworklib.payments;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

/**
 * Dagger-style members injector of PaymentsLoader.
 */
public final class PaymentsLoader_MembersInjector {
    /**
     * Private, so the class cannot be created from outside; only its static methods are used.
     */
    private PaymentsLoader_MembersInjector() {
    }

    public static void injectCitizenDataAccess(PaymentsLoader instance, CitizenDataAccess citizenDataAccess) {
        instance.citizenDataAccess = citizenDataAccess;
    }

    public static void injectCitizenServerRequestUtil(PaymentsLoader instance, CitizenServerRequestUtil citizenServerRequestUtil) {
        instance.citizenServerRequestUtil = citizenServerRequestUtil;
    }
}
