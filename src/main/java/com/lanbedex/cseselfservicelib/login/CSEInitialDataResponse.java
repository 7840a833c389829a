/*
 * Initial data response extended with the menu configuration and payment types, each exposed to
 * this package through a package-private getter.
 */
package com.lanbedex.cseselfservicelib.login;

import com.lanbedex.citizenframeworklib.login.JSONInitialData;
import com.lanbedex.cseselfservicelib.payments.JSONPaymentType;

public class CSEInitialDataResponse extends JSONInitialData {

    private JSONCSEMenuConfig menus;
    private JSONPaymentType[] paymentTypes;

    JSONCSEMenuConfig getMenus() {
        return menus;
    }

    JSONPaymentType[] getPaymentTypes() {
        return paymentTypes;
    }
}
