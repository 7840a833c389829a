package com.lanbedex.citizenframeworklib.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lanbedex.citizenframeworklib.applications.ApplicationFormActivity;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.cardactions.ActionHandler;
import com.lanbedex.dm.framework.contacts.EmailContact;
import com.lanbedex.dm.framework.contacts.PhoneContact;
import com.lanbedex.dm.framework.contacts.SMSContact;

/**
 * Carries out card actions: a listener action runs its listener; a typed action runs only when the
 * provider's card action validator accepts its type. Targets: SCREEN a navigation screen ID, CASE a
 * case ID, URL / PHONE / SMS / EMAIL an address, FORM a stored form instance ID, APPLICATION the
 * form type name of a new application.
 */
public class CitizenActionHandler implements ActionHandler {

    @Override
    public void handleAction(View view, Action action) {
        if (action.getListener() != null) {
            action.getListener().onClick(view);
            return;
        }
        CitizenDataProvider provider = CitizenApplication.getInstance().getCitizenDataProvider();
        if (!provider.cardActionValidator().isValid(action.getType())) {
            return;
        }
        Context context = view.getContext();
        String target = action.getTarget();
        switch (action.getType()) {
            case "SCREEN":
                LandingActivity.launch(context, target);
                break;
            case "CASE":
                provider.screenNavigator().navigateToCase((FragmentActivity) context, target, null);
                break;
            case "URL":
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                break;
            case "PHONE":
                context.startActivity(new PhoneContact(target, target, false).createIntent());
                break;
            case "SMS":
                context.startActivity(new SMSContact(target, target, false).createIntent());
                break;
            case "EMAIL":
                context.startActivity(new EmailContact(target, target, false).createIntent());
                break;
            case "FORM":
                ApplicationFormActivity.launch(context, Long.parseLong(target));
                break;
            case "APPLICATION":
                ApplicationFormActivity.launchNew(context, target);
                break;
            default:
                break;
        }
    }
}
