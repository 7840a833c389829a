/*
 * Robolectric tests of applications for a user with no cases: the dashboard's single applications
 * card, the application form it starts, and the Applications screen listing stored forms. The
 * landing activity is paused while a form is in front and resumed after, so it refreshes the card.
 * Forms are read back through CSEDataAccessUtil to check what was stored; serve changes the data
 * served before sign-in, to drop or add form types.
 */
package com.lanbedex.cseselfservicelib.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanbedex.citizenframeworklib.applications.ApplicationFormActivity;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The dashboard's applications card of a user without cases, the application form and the Applications screen.
 */
public class ApplicationsTest extends AppTest {

    /**
     * This user has no cases, which gives a dashboard of the applications card alone.
     */
    private ActivityController<LandingActivity> landing() {
        return Robolectric.buildActivity(LandingActivity.class, signIn("jo.new", "Pass-9012")).setup();
    }

    /**
     * Waits for exactly one card and asserts it has exactly one action, so a second card or button
     * fails the test here.
     */
    private static Button cardButton(Activity landing) {
        ViewGroup cards = landing.findViewById(R.id.dashboard_cards);
        waitFor(() -> cards.getChildCount() == 1);
        ViewGroup actions = cards.getChildAt(0).findViewById(R.id.dashboard_card_actions);
        assertEquals(1, actions.getChildCount());
        return (Button) actions.getChildAt(0);
    }

    /** Taps the card's new-application button and opens the form it starts, with its first answer typed in. */
    private static ApplicationFormActivity newApplication(Activity landing, String name) {
        Button button = cardButton(landing);
        assertEquals(landing.getString(R.string.applications_dashboard_button_new), button.getText().toString());
        button.performClick();
        // The form is started from the Intent the card button recorded on the landing activity.
        ApplicationFormActivity form = start(ApplicationFormActivity.class, shadowOf(landing).getNextStartedActivity());
        ViewGroup page = form.findViewById(R.id.form_instance_page);
        // The form page starts with the name question's label followed by its text field.
        assertEquals("Your full name *", ((TextView) page.getChildAt(0)).getText().toString());
        ((EditText) page.getChildAt(1)).setText(name);
        return form;
    }

    private static List<CitizenFormInstance> forms() {
        return CSEDataAccessUtil.getInstance().listForms("APPLICATION");
    }

    @Test
    public void cardStartsNewApplicationThenLinksToApplications() {
        ActivityController<LandingActivity> landing = landing();
        // Pausing before the form opens and resuming after it closes puts the landing activity
        // through the same lifecycle as when the form covers it.
        landing.pause();
        // Going back from the form keeps the typed answer as a stored draft.
        newApplication(landing.get(), "Jamie Lee").onBackPressed();
        landing.resume();

        // One stored form, still editable and holding the typed name, shows the back press saved
        // rather than discarded it.
        assertEquals(1, forms().size());
        assertTrue(forms().get(0).isEditable());
        assertTrue(forms().get(0).getFormInstance().getFormData().contains("Jamie Lee"));
        // With a stored form the card's one button changes from new application to a link to the
        // Applications screen.
        Button link = cardButton(landing.get());
        assertEquals(landing.get().getString(R.string.navigation_menu_applications_forms), link.getText().toString());
        link.performClick();
        Intent next = shadowOf(landing.get()).getNextStartedActivity();
        assertEquals("APPLICATIONS", next.getStringExtra(LandingActivity.NAVIGATE_TO_SCREEN));
    }

    @Test
    public void applicationsScreenListsStoredForms() {
        ActivityController<LandingActivity> landing = landing();
        landing.pause();
        ApplicationFormActivity submitted = newApplication(landing.get(), "Jamie Lee");
        // Four Next taps move past the form's pages, and the extra button on the last page submits
        // it, finishing the activity.
        for (int i = 0; i < 4; i++) {
            submitted.findViewById(R.id.form_instance_next).performClick();
        }
        submitted.findViewById(R.id.form_instance_extra).performClick();
        assertTrue(submitted.isFinishing());
        // Resuming and pausing again puts the landing back in the state needed to start the second
        // form.
        landing.resume();
        landing.pause();
        newApplication(landing.get(), "J. Lee").onBackPressed();
        landing.resume();

        ListView navigation = landing.get().findViewById(R.id.landing_navigation);
        // Drawer position 2 opens the Applications screen.
        navigation.performItemClick(null, 2, 2);
        assertEquals(landing.get().getString(R.string.screen_title_applications_forms), landing.get().getTitle().toString());
        waitFor(() -> landing.get().findViewById(R.id.application_forms_list) != null);
        ListView list = landing.get().findViewById(R.id.application_forms_list);
        // Both the submitted form and the draft are listed.
        assertEquals(2, list.getCount());
        String[] states = new String[2];
        for (int i = 0; i < 2; i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            assertEquals("Application for services", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            states[i] = ((TextView) row.findViewById(android.R.id.text2)).getText().toString();
        }
        // The submitted form is listed first and the draft second, matching the order forms()
        // returns them.
        assertEquals("Submitted", states[0]);
        assertEquals("In progress", states[1]);
        // Submitting made the first stored form read-only.
        assertFalse(forms().get(0).isEditable());

        list.performItemClick(null, 0, 0);
        // Tapping a submitted form opens nothing.
        assertNull(shadowOf(landing.get()).getNextStartedActivity());
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(landing.get()).getNextStartedActivity();
        assertEquals(ApplicationFormActivity.class.getName(), open.getComponent().getClassName());
        // A draft opens in the form activity, identified by its stored internal ID.
        assertEquals(forms().get(1).getInternalID(), open.getLongExtra("formInstanceID", 0));
    }

    @Test
    public void withoutApplicationFormTypeTheButtonSaysSo() throws Exception {
        // Without form types in the served data, the card button shows a toast instead of starting
        // a form.
        serve(data -> data.remove("formTypes"));

        Activity landing = landing().get();
        cardButton(landing).performClick();
        assertEquals(landing.getString(R.string.application_forms_none_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(landing).getNextStartedActivity());
    }

    @Test
    public void applicationsScreenStartsTheChosenOfSeveralFormTypes() throws Exception {
        serve(data -> {
            // The copy of the first form type is renamed, given its own locale name and title, and
            // added, so two types are offered.
            JsonObject visit = data.getAsJsonArray("formTypes").get(0).deepCopy().getAsJsonObject();
            visit.addProperty("name", "VISIT_APPLICATION");
            visit.addProperty("localeName", "Visit application");
            visit.addProperty("title", "Application for a visit");
            data.getAsJsonArray("formTypes").add(visit);
        });
        Activity landing = landing().get();
        ListView navigation = landing.findViewById(R.id.landing_navigation);
        navigation.performItemClick(null, 2, 2);
        waitFor(() -> landing.findViewById(R.id.application_forms_new) != null);
        landing.findViewById(R.id.application_forms_new).performClick();

        // With more than one type, tapping new shows a dialog whose content's first child lists
        // the types by title.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertEquals(List.of("Application for child support services", "Application for a visit"), texts(sheet));
        sheet.getChildAt(1).performClick();
        start(ApplicationFormActivity.class, shadowOf(landing).getNextStartedActivity());
        // The stored form takes its title from the chosen type's locale name.
        assertEquals("Visit application", forms().get(0).getTitle());
    }
}
