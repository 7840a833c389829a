/*
 * Checks how DynamicScreenLoader stores and reads dynamic screen items and data inside database
 * transactions. It covers a case details screen filling its dynamic table tab, field values merged
 * by field ID, and items stored twice but kept once with their client references made local. It
 * also covers empty-state images chosen by name, and upload data that carries server IDs in place
 * of local ones.
 */
package com.lanbedex.dm.framework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableTabFragment;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.DynamicScreen;
import com.lanbedex.dm.framework.db.DynamicScreenDao;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.ParticipantDAO;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.dynamic.User;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Dynamic screen items and data, empty-state images, upload data. */
public class DynamicScreenItemsTest extends AppTest {
    /**
     * One Gson instance builds the plain model objects from short JSON literals.
     */
    private final Gson gson = new Gson();

    @Test
    public void caseDetailsFillTheDynamicTableTab() {
        signedInLanding();
        // The case details screen needs the case stored at sign-in, so the test waits for that
        // case first.
        waitFor(() -> CSEDataAccessUtil.getInstance().readCase("C-1001") != null);
        CaseDetailsActivity details = start(CaseDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaseDetailsActivity.class).putExtra("caseID", "C-1001"));
        // The dynamic data for the table tab arrives after the screen starts; the wait ends once
        // any row is stored.
        waitFor(() -> !Transaction.get(() -> DynamicDataDAO.getInstance().list()).isEmpty());
        ViewPager pager = details.findViewById(R.id.activity_case_details_pager);
        // The table tab is the pager's last page; moving there creates its fragment.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitFor(() -> tableTab(details) != null);
        TextView value = tableTab(details).requireView().findViewById(R.id.row_dynamic_details_form_value);
        assertEquals("Monthly", value.getText().toString());
    }

    private static Fragment tableTab(CaseDetailsActivity details) {
        // Returns the first table tab fragment that already has a view, or null otherwise, which
        // is what the wait above polls for.
        return details.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CitizenDynamicTableTabFragment && f.getView() != null).findFirst().orElse(null);
    }

    @Test
    public void dynamicDataUpdatesMatchingFieldsAndAddsOthers() {
        CaseData aCase = gson.fromJson("{caseID: 'C-9'}", CaseData.class);
        Transaction.run(() -> {
            // The second insert for the same case updates b from 2 to 3, keeps a and adds c, so
            // the sorted pairs read [a=1, b=3, c=4].
            DynamicScreenLoader.insertDynamicData(aCase, Arrays.asList(new DynamicData("a", "1"), new DynamicData("b", "2")));
            DynamicScreenLoader.insertDynamicData(aCase, Arrays.asList(new DynamicData("b", "3"), new DynamicData("c", "4")));
        });
        assertEquals("[a=1, b=3, c=4]", Transaction.get(() -> DynamicDataDAO.getInstance().listByRelatable(aCase)).stream()
                .map(row -> row.getFieldID() + "=" + row.getValue()).sorted().collect(Collectors.toList()).toString());
    }

    @Test
    public void itemsStoredTwiceAreStoredOnceWithLocalClientIDs() {
        Client client = gson.fromJson("{sorID: 'CL-7'}", Client.class);
        // One item points at the client CL-7, which is stored below; the other points at CL-404,
        // which is never stored.
        String reply = "[{dynamicScreenDataID: 'I-1', screenID: 'LIST/PERSON', values: {who: 'CL-7'}},"
                + "{dynamicScreenDataID: 'I-2', screenID: 'LIST/PERSON', values: {who: 'CL-404'}}]";
        User user = new User("alex.morgan");
        Transaction.run(() -> {
            ClientDao.getInstance().insert(client);
            // The PERSON screen declares who as clientselect; the checks below expect that field's
            // sorID to be mapped to a local ID.
            DynamicScreenDao.getInstance().replaceAll(Arrays.asList(
                    new DynamicScreen("PERSON", "{fields: [{fieldID: 'who', fieldType: 'clientselect'}]}")));
            // Inserting the same reply twice must still leave two items, not four.
            for (int i = 0; i < 2; i++) {
                DynamicScreenLoader.insertDynamicScreenItems(Arrays.asList(gson.fromJson(reply, DynamicScreenItem[].class)), user);
            }
        });
        List<DynamicScreenItem> items = DynamicScreenLoader.listFor(user);
        assertEquals(2, items.size());
        assertEquals("I-1", items.get(0).getDynamicScreenDataID());
        // CL-7 is replaced by the stored client's local internal ID, while the unknown reference
        // drops the key altogether.
        assertEquals(String.valueOf(client.getInternalID()), items.get(0).getValues().get("who"));
        assertFalse(items.get(1).getValues().containsKey("who"));
    }

    @Test
    public void emptyStateImageByNameElseGeneric() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.drawable.client_empty, DynamicScreenLoader.getEmptyStateResourceID(context, "Client"));
        // A name with no drawable of its own, such as CP_CHILDREN, falls back to the generic
        // image.
        assertEquals(R.drawable.generic_empty, DynamicScreenLoader.getEmptyStateResourceID(context, "CP_CHILDREN"));
    }

    @Test
    public void uploadDataCarriesServerIDsInsteadOfLocalOnes() {
        Client client = gson.fromJson("{sorID: 'CL-7'}", Client.class);
        Participant participant = gson.fromJson("{sorID: 'PA-3'}", Participant.class);
        Transaction.run(() -> {
            ClientDao.getInstance().insert(client);
            ParticipantDAO.getInstance().insert(participant);
        });
        FormField field = gson.fromJson("{fieldID: 'who', fieldType: 'caseMemberAndParticipant'}", FormField.class);
        // Local data refers to people by internal ID; the upload form replaces each one with that
        // person's sorID.
        String local = "[{type: 'CLIENT', internalID: " + client.getInternalID()
                + "}, {type: 'PARTICIPANT', internalID: " + participant.getInternalID() + "}]";
        assertEquals("[{'type':'CLIENT','sorID':'CL-7'},{'type':'PARTICIPANT','sorID':'PA-3'}]",
                DynamicScreenLoader.formatCustomDataForUpload(local, field).replace('"', '\''));
        // An internal ID with no stored client, here 999, leaves the data exactly as given.
        String unknown = "[{type: 'CLIENT', internalID: 999}]";
        assertEquals(unknown, DynamicScreenLoader.formatCustomDataForUpload(unknown, field));
    }
}
