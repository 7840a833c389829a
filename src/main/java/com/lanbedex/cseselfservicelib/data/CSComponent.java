/*
 * Dagger component that builds a singleton-scoped graph from the framework and citizen modules. It
 * field-injects the login, messaging-notification and payment classes listed, and each of these
 * must call the matching inject method with itself.
 */
package com.lanbedex.cseselfservicelib.data;

import com.lanbedex.citizenframeworklib.di.CitizenModule;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;
import com.lanbedex.cseselfservicelib.login.CSELoginRequestUtil;
import com.lanbedex.cseselfservicelib.login.CSESelfServiceMessagingNotificationsService;
import com.lanbedex.cseselfservicelib.payments.CSEPaymentsLoader;
import com.lanbedex.cseselfservicelib.payments.MakePaymentActivity;
import com.lanbedex.cseselfservicelib.payments.PaymentCompleteActivity;
import com.lanbedex.dm.framework.di.LanbedexModule;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {LanbedexModule.class, CitizenModule.class})
@Singleton
public interface CSComponent {
    void inject(CSELoginActivity activity);

    void inject(CSELoginRequestUtil util);

    void inject(CSESelfServiceMessagingNotificationsService service);

    void inject(CSEPaymentsLoader loader);

    void inject(MakePaymentActivity activity);

    void inject(PaymentCompleteActivity activity);
}
