/*
 * Checks DynamicScreenLoader against the screens, code tables and currency stored when a user
 * signs in, which a @Before sign-in sets up for each test. It covers reading screen definitions,
 * formatting values by field type, and hiding rows with zero or empty values. It also covers the
 * contact choices of a case worker row, and an address row that falls back to a map search when
 * geocoding fails.
 */
package com.lanbedex.dm.framework.data;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.dm.framework.db.*;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** DynamicScreenLoader over the screens, code tables and currency stored at sign-in. */
public class DynamicScreenLoaderTest extends AppTest {

    private LandingActivity landing;

    @Before
    public void signInFirst() {
        // Every test needs the stored definitions and uses the landing activity as its context, so
        // each test starts signed in.
        landing = signedInLanding();
    }

    private static <T> T gson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    private String format(String value, String type) {
        // The type text is pasted raw into the field JSON, so a case can add properties after it,
        // as "switch,codeTableName:DMCaseStatus" does.
        return DynamicScreenLoader.formatValue("f", value, List.of(gson("{fieldID:f,fieldType:" + type + "}", FormField.class)), landing);
    }

    private int rowVisibility(String field) {
        // The values hold due as 0.00 and owed as 5, with no value for next; the row built at
        // index 0 reports its visibility.
        return DynamicScreenLoader.formatFieldView(new HashMap<>(Map.of("due", "0.00", "owed", "5")), landing,
                landing.getLayoutInflater(), gson(field, FormField.class), new LinearLayout(landing), 0).getVisibility();
    }

    @Test
    public void screensAreReadFromTheStoredDefinitions() {
        // A screen stored with no fields must not count as having fields, just as a missing screen
        // does not.
        Transaction.run(() -> DynamicScreenDao.getInstance().insert(new DynamicScreen("EMPTY", "{}")));
        DynamicScreenData screen = DynamicScreenLoader.read("CP_CASE_DETAILS");
        // The fifth field of the stored case details screen is balanceDue.
        assertEquals("Case details/balanceDue", screen.getTitle() + "/" + screen.getFields().get(4).getFieldID());
        assertTrue(DynamicScreenLoader.hasDynamicScreenWithFields("USER_CONTACTS"));
        assertFalse(DynamicScreenLoader.hasDynamicScreenWithFields("EMPTY"));
        assertFalse(DynamicScreenLoader.hasDynamicScreenWithFields("MISSING"));
    }

    @Test
    public void valuesAreFormattedByFieldType() {
        Client riley = gson("{sorID:C1,firstName:Riley,lastName:Morgan,dateOfBirth:'2012-03-14'}", Client.class);
        Transaction.run(() -> {
            ClientDao.getInstance().insert(riley);
            ClientDao.getInstance().insert(gson("{sorID:C2,firstName:Sam,lastName:Lee}", Client.class));
            ParticipantDAO.getInstance().insert(gson("{sorID:P1,name:'Pat Doe'}", Participant.class));
        });
        long id = riley.getInternalID();
        // The age is computed from the same birth date, so the expected text holds on any day.
        int age = Period.between(LocalDate.of(2012, 3, 14), LocalDate.now()).getYears();
        // Each case is a value, a field type and the expected text. The multiselect case mixes a
        // participant with clients given by sorID and by internal ID, and its text lists the two
        // clients before the participant, with an age only for the client that has a birth date.
        String[][] cases = {{"" + id, "clientselect", "Riley Morgan"},
                {"[{type:PARTICIPANT,sorID:P1},{type:CLIENT,sorID:C2},{type:CLIENT,internalID:" + id + "}]",
                        "clientmultiselect", "Riley Morgan (" + age + "), Sam Lee, Pat Doe"},
                {"1", "switch", "Yes"}, {"0", "switch", "No"}, {"CLOSED", "switch,codeTableName:DMCaseStatus", "Closed"},
                {"OPEN CLOSED", "spinner,codeTableName:DMCaseStatus,multiSelectInd:true", "Open, Closed"},
                {"CALL", "noteType", "Phone call"}, {"1234.5", "money", "$1,234.50"}, {"14:30", "time", "2:30 PM"},
                {"4111 1111 1111 1111", "creditCardNumber", "**** **** **** 1111"}, {"2024-08-01", "datepicker", "Aug 1, 2024"}};
        for (String[] c : cases) {
            assertEquals(c[2], format(c[0], c[1]));
        }
        // The datetime hour depends on the local time zone, so only its pattern is checked.
        assertTrue(format("2024-08-01T12:00:00Z", "datetime").matches("Aug 1, 2024 \\d+:00 [AP]M"));
        // A field ID that matches no field returns the value unchanged.
        assertEquals("1", DynamicScreenLoader.formatValue("other", "1", List.of(gson("{fieldID:f}", FormField.class)), landing));
    }

    @Test
    public void rowsHideEmptyAndZeroValuesAndCaseWorkersOpenContacts() {
        // With hideZeroValues, 0.00 hides the row and 5 keeps it; with hiddenWhenEmpty, the absent
        // next value hides the row.
        assertEquals(View.GONE, rowVisibility("{fieldID:due,fieldType:money,hideZeroValues:true}"));
        assertEquals(View.VISIBLE, rowVisibility("{fieldID:owed,fieldType:money,hideZeroValues:true}"));
        assertEquals(View.GONE, rowVisibility("{fieldID:next,fieldType:datepicker,hiddenWhenEmpty:true}"));
        List<CaseWorker> workers = List.of(gson("{fullName:Dana,userName:dana,mobilePhoneNumber:'555',emailAddress:'d@x.org'}",
                CaseWorker.class));
        // Clicking the case worker row opens a dialog whose first three choices are Call, E-mail
        // and SMS.
        DynamicScreenLoader.formatFieldView(new HashMap<>(), landing, landing.getLayoutInflater(), gson("{fieldType:caseworker}",
                FormField.class), new LinearLayout(landing), 1, workers, null, CSESharedPreferences.getInstance(), null).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ListAdapter contacts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals("Call E-mail SMS", contacts.getItem(0) + " " + contacts.getItem(1) + " " + contacts.getItem(2));
    }

    /** The platform geocoder as on a device without network: its look-up fails at once. */
    @Implements(Geocoder.class)
    public static class OfflineGeocoder {
        /**
         * Reporting the geocoder as present makes the row try a look-up, which this shadow then
         * fails.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
            throw new IOException("offline");
        }
    }

    @Test
    @Config(shadows = OfflineGeocoder.class)
    public void addressRowOpensTheMapWhenTheLookUpFails() {
        // The address row is built with the offline geocoder; the test waits for the map overlay's
        // click listener, which is set after the failed look-up.
        View row = DynamicScreenLoader.formatFieldView(new HashMap<>(Map.of("home", "1 Main St")), landing,
                landing.getLayoutInflater(), gson("{fieldID:home,fieldType:address}", FormField.class), new LinearLayout(landing), 0,
                null, null, CSESharedPreferences.getInstance(), null);
        View overlay = row.findViewById(R.id.overlaymapview);
        waitFor(overlay::hasOnClickListeners);
        overlay.performClick();
        // The map is opened with a geo URI at 0,0 whose query is the URL-encoded address.
        assertEquals("geo:0,0?q=1%20Main%20St", app().getNextStartedActivity().getDataString());
    }
}
