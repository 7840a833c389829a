package com.lanbedex.dm.framework.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.core.resources.DrawableUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.SelectedItem;
import com.lanbedex.dm.framework.contacts.Contact;
import com.lanbedex.dm.framework.contacts.ContactDialogFragment;
import com.lanbedex.dm.framework.contacts.EmailContact;
import com.lanbedex.dm.framework.contacts.PhoneContact;
import com.lanbedex.dm.framework.contacts.SMSContact;
import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.DynamicScreen;
import com.lanbedex.dm.framework.db.DynamicScreenDao;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.DynamicScreenItemDao;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.ParticipantDAO;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.dynamic.JSONUserDynamicListRequest;
import com.lanbedex.dm.framework.dynamic.User;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.listeners.EmailClickListener;
import com.lanbedex.dm.framework.listeners.MapClickListener;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.DefensiveURLSpan;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.dynamicforms.DynamicDataRow;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.odk.collect.android.preferences.CurrencyCodePreference;
import org.odk.collect.android.utilities.MoneyUtil;
import org.odk.collect.android.utilities.PhoneNumberClickListener;
import org.odk.collect.android.views.CreditCardView;
import org.odk.collect.android.views.TextShapeDrawable;

/**
 * Performs data interactions related to the loading and displaying of dynamic screens.
 */
public class DynamicScreenLoader {

    private static final long CAMERA_VISIBILITY_DELAY = 200;

    private static final float CAMERA_MOVE_ZOOM = 15.0f;

    /**
     * Loads the DynamicScreen layout for the screen with the given id
     *
     * @param screenID The screen ID to get the layout for
     * @return The DynamicScreenData which contains the metadata needed to build the layout from
     */
    public static DynamicScreenData read(final String screenID) {
        DynamicScreen dynamicScreen = Transaction.get(new Transaction.Getter<DynamicScreen>() {

            @Override
            public DynamicScreen get() throws Exception {
                DynamicScreenDao dao = DynamicScreenDao.getInstance();
                return dao.readByScreenID(screenID);
            }
        });
        return new DynamicScreenData(dynamicScreen);
    }

    /**
     * @param screenID The screen ID used to check if a dynamic screen exists
     * @return true if there's a dynamic screen for the supplied screen ID, and that
     * DynamicScreenData has at least one dynamic field, false otherwise
     */
    public static boolean hasDynamicScreenWithFields(String screenID) {
        DynamicScreenData dynamicScreenData = readIfExists(screenID);
        // A screen with a null or empty field list counts as having no dynamic screen.
        if (dynamicScreenData == null) return false;

        List<FormField> dynamicFields = dynamicScreenData.getFields();
        return dynamicFields != null && !dynamicFields.isEmpty();
    }

    /**
     * Loads the DynamicScreen layout for the screen with the given id, if it exists.
     *
     * @param screenID The screen ID to get the layout for
     * @return The DynamicScreenData which contains the metadata needed to build the layout from, or
     * null if none exists
     */
    public static DynamicScreenData readIfExists(final String screenID) {
        DynamicScreen dynamicScreen = Transaction.get(new Transaction.Getter<DynamicScreen>() {

            @Override
            public DynamicScreen get() throws Exception {
                DynamicScreenDao dao = DynamicScreenDao.getInstance();
                    if (dao == null) {
                        return null;
                    }

                    // Checking presence first returns null for a missing screen instead of reading
                    // it.
                    if (!dao.isDynamicScreenPresent(screenID)) return null;
                    return dao.readByScreenID(screenID);
            }
        });
        if (dynamicScreen == null) return null;
        else return new DynamicScreenData(dynamicScreen);
    }

    /**
     * This finds the field definition by ID and formats the value with it. Empty values, values
     * with no matching field, and values where formatting returns null come back unchanged.
     */
    public static String formatValue(String fieldID, String value, List<FormField> formFields, Context context) {
        if (StringUtil.isNullOrEmpty(value)) {
            return value;
        }
        //  Find the field parameters
        for (FormField field : formFields) {
            if (field.getFieldID().equals(fieldID)) {
                // Format the value.
                String formattedValue = formatValue(value, context, field);
                if (formattedValue != null) {
                    return formattedValue;
                }
            }
        }
        return value;
    }

    /**
     * Applies per-field-type logic to perform custom formatting for the field and return a String
     * that can be displayed, given the raw data value is passed in.
     *
     * @param value   The raw value resulting from user input.
     * @param context The context in which the formatting is being performed.
     * @param field   The field meta-data object that will help describe how to format the value
     * @return A String representation of the data that can be displayed in its formatted value.
     */
    public static String formatValue(String value, Context context, FormField field) {
        // Unknown field types fall out of the switch and return the raw value.
        switch (field.getFieldType()) {
            case "clientselect":
                if (StringUtil.isNullOrEmpty(value)) {
                    value = "";
                } else {
                    if (field.isMultiSelectInd()) {
                        value = parseMultipleClients(value, context);
                    } else {
                        // A value that is not numeric, or has no matching local client, is shown
                        // as it is.
                        try {
                            final long internalID = Long.parseLong(value);
                            Client representedClient = Transaction.get(new Transaction.Getter<Client>() {

                                @Override
                                public Client get() throws Exception {
                                    ClientDao dao = ClientDao.getInstance();
                                    return dao.read(internalID);
                                }
                            });
                            if (representedClient != null) {
                                value = representedClient.getName();
                            }
                        } catch (NumberFormatException ex) {
                            //  Nothing to do here...just be sure not to allow this exception to continue into
                            //  parent scopes
                        }
                    }
                }
                return value;
            case "switch":
                String tableName = field.getCodeTableName();
                if (!StringUtil.isNullOrEmpty(tableName)) {

                    String codeValue;
                    if (StringUtil.isNullOrEmpty(value)) {
                        // An empty switch value is looked up as code "0", so an unset switch shows
                        // the table's label for 0.
                        codeValue = "0";
                    } else {
                        codeValue = value;
                    }

                    CodeLookupEntry codeLookupEntry =
                            CodeLookupCollection.getInstance().
                                    get(tableName, codeValue, true);

                    String codeLabelValue = null;
                    if (codeLookupEntry != null) {
                        codeLabelValue = codeLookupEntry.getValue();
                    }

                    if (!StringUtil.isNullOrEmpty(codeLabelValue)) {
                        //  Successfully retrieved the value, return it as the label to display.
                        return codeLabelValue;
                    }
                }
                // Check to see if it's 1 or 0.
                if ("1".equals(value)) {
                    return context.getString(
                            R.string.dynamic_switch_yes);
                } else {
                    return context.getString(
                            R.string.dynamic_switch_no);
                }
            case "time":
                if (StringUtil.isNullOrEmpty(value)) {
                    value = "";
                } else {

                    LocalTime timeValue = DateUtil.parseStringAsTime(value);
                    value =
                            new DateUtil().getFormattedTime(
                                    context, timeValue);
                }
                return value;
            case "datetime":
                if (StringUtil.isNullOrEmpty(value)) {
                    value = "";
                } else {
                    Date displayDate = DateUtil.parseUTCDateTimeString(value);
                    value =
                            DateUtil.getSystemFormattedHumanReadableDateTime(
                                    context, displayDate);
                }
                return value;
            case "datepicker":
                if (StringUtil.isNullOrEmpty(value)) {
                    value = "";
                } else {
                    Date parsedDate = DateUtil.parseISODateString(value);
                    if (parsedDate == null) {
                        //  Invalid date formatting; just show the data as is.
                    } else {
                        value = DateUtil.getSystemFormattedHumanReadableDate(context, parsedDate);
                    }
                }
                return value;
            case "noteType":
                //  Note types are looked up in the DMNoteType code table and then formatted like a spinner.
                field.setCodeTableName("DMNoteType");
            case "spinner": {
                if (StringUtil.isNullOrEmpty(value)) {
                    value = "";
                } else {
                    String codeTable = field.getCodeTableName();
                    if (!StringUtil.isNullOrEmpty(codeTable)) {
                        if (field.isMultiSelectInd()) {
                            String[] selections;
                            if (value == null) {
                                selections = new String[0];
                            } else {
                                // Multi-select codes are separated by whitespace. For example, "A
                                // B" becomes "labelA, labelB".
                                selections = value.split("\\s+");
                            }
                            StringBuilder selectionsValue = new StringBuilder();
                            for (int i = 0; i < selections.length; i++) {
                                String selection = selections[i];
                                String labelValue =
                                        CodeLookupCollection
                                                .getInstance()
                                                .get(codeTable, selection)
                                                .getValue();
                                selectionsValue.append(labelValue);
                                if (i < selections.length - 1) {
                                    selectionsValue.append(", ");
                                }
                            }
                            value = selectionsValue.toString();
                        } else {
                            String codeValue = value;

                            CodeLookupEntry codeLookupEntry =
                                    CodeLookupCollection.getInstance().
                                            get(codeTable, codeValue);

                            String codeLabelValue = codeLookupEntry.getValue();
                            if (!StringUtil.isNullOrEmpty(codeLabelValue)) {
                                return codeLabelValue;
                            }
                        }
                    }
                }
                return value;
            }
            case "money":
            {
                double amount;
                try
                {
                    // A value that does not parse, or is empty, is formatted as 0.0 in the
                    // preferred currency.
                    amount = Double.valueOf(value);
                }
                catch (NumberFormatException ex)
                {
                    //  Unexpected formatting...
                    amount = 0.0;
                }
                return
                        MoneyUtil.format(
                                CurrencyCodePreference.loadPreference(context).get(),
                                amount);
            }
            case "creditCardNumber":
                return CreditCardView.getMaskedCardNumber(context, value);
            case "noteAbout":
            case "noteWith":
            case "clientmultiselect":
                // These types hold a JSON array of selected clients and participants.
                return parseMultipleClients(value, context);
            case "caseMemberAndParticipant":
                return parseMultipleClients(value ,context);
        }
        return value;
    }

    private static String parseMultipleClients(String value, Context context) {
        if (StringUtil.isNullOrEmpty(value)) {
            value = "";
        } else {
            //  The value is a JSON array of selected clients/participants that need to be
            //  displayed...get these and display the values separated by commas.
            Type listType = new TypeToken<List<SelectedItem>>() {
            }.getType();
            Gson gson = new Gson();
            // The selections are read from JSON. IDs with no matching record are dropped from the
            // display.
            List<SelectedItem> entityIDs = gson.fromJson(value, listType);
            if (entityIDs == null || entityIDs.isEmpty()) {
                value = "";
            } else {
                StringBuilder displayValue = new StringBuilder();

                List<Client> allClients = new ArrayList<>();
                List<Participant> allParticipants = new ArrayList<>();
                for (int i = 0; i < entityIDs.size(); i++) {
                    final SelectedItem selectedItem = entityIDs.get(i);
                    if (selectedItem.getType() == SelectedItem.Type.CLIENT) {
                        Client representedClient = Transaction.get(new Transaction.Getter<Client>() {

                            @Override
                            public Client get() throws Exception {
                                ClientDao dao = ClientDao.getInstance();
                                return dao.readAtMostOne(selectedItem);
                            }
                        });
                        if (representedClient != null) {
                            allClients.add(representedClient);
                        }
                    } else {
                        Participant representedParticipant = Transaction.get(new Transaction.Getter<Participant>() {

                            @Override
                            public Participant get() throws Exception {
                                ParticipantDAO dao = ParticipantDAO.getInstance();
                                return dao.readAtMostOne(selectedItem);
                            }
                        });
                        if (representedParticipant != null) {
                            allParticipants.add(representedParticipant);
                        }
                    }
                }

                // Clients are sorted by age and listed first, each with name and age. Participants
                // follow by name only, in their original order.
                ClientUtil.sortClientsByAge(allClients);

                for (int i = 0; i < allClients.size(); i++) {
                    Client currentClient = allClients.get(i);
                    displayValue.append(ClientUtil.getClientNameAge(context, currentClient));
                    // A comma follows the last client only when participants come after it.
                    if (i < allClients.size() - 1 || allParticipants.size() > 0) {
                        displayValue.append(", ");
                    }
                }

                for (int i = 0; i < allParticipants.size(); i++) {
                    Participant currentParticipant = allParticipants.get(i);
                    displayValue.append(currentParticipant.getName());
                    if (i < allParticipants.size() - 1) {
                        displayValue.append(", ");
                    }
                }

                value = displayValue.toString();
            }
        }
        return value;
    }

    /**
     * Inserts given DynamicScreenItem objects into the database
     * @param items The DynamicScreenItem objects to insert to the database
     * @param relatable - the entity to which insert DynamicScreenItems
     */
    public static void insertDynamicScreenItems(List<DynamicScreenItem> items, DynamicScreenItemRelatable relatable) throws  SQLException{
        DynamicScreenItemDao dao = DynamicScreenItemDao.getInstance();

        for (int i = 0, size = items.size(); i < size; i++) {
            insertDynamicScreenItem(relatable, dao, i, items.get(i));
        }
    }

    /**
     * Inserts dynamic screen item into database
     * @param relatable - relatable, return DynamicScreenItems for the specific entity and entity type
     * @param dao - DynamicScreenItemDao
     * @param orderPosition - position in order
     * @param item - dynamic screen item
     */
    public static void insertDynamicScreenItem(
        DynamicScreenItemRelatable relatable, DynamicScreenItemDao dao, int orderPosition, DynamicScreenItem item) throws SQLException {

        // An item whose SORID is already stored is skipped entirely. Its order, relatable and
        // field values are not touched, so inserting the same list twice adds nothing new.
        DynamicScreenItem existingItem = dao.readAtMostOneBySORID(item.getDynamicScreenDataID());
        if (existingItem != null) {
            return;
        }
        // The order is the item's index in the list handed to insertDynamicScreenItems. For
        // example, the third item gets order 2.
        item.setOrder(orderPosition);
        item.setRelatable(relatable);

        //  Update the fields for every screen ID of the item's view stack.
        DynamicScreenIDs dynamicScreenIDs = new DynamicScreenIDs(item.getScreenID());
        List<String> allScreenIDs = dynamicScreenIDs.listScreenIDs();
        for (String currentScrnID : allScreenIDs) {
            // This must run before dao.insert so the stored values already hold local client IDs
            // rather than SORIDs.
            updateFields(item, currentScrnID);
        }
        dao.insert(item);
    }

    /**
     * Updates clientselect fields
     * @param item - check values of this dynamic screen item
     * @param screenID - screen ID to compare
     * @throws SQLException
     */
    private static void updateFields(DynamicScreenItem item, String screenID) throws SQLException {
        DynamicScreenData screenData = readIfExists(screenID);
        if (screenData == null) return;

        for (FormField field : screenData.getFields()) {

            //  This field represents a reference to a client.  The SORID provided in this field
            //  is replaced with the local ID of the client.
            if (field.getFieldType().equals("clientselect")) {

                // This value is a client SORID from the server. It is replaced with the local
                // internal ID, which is what formatValue and formatClientSelect parse with
                // Long.parseLong.
                String clientSORID = (String) item.getValues().get(field.getFieldID());
                if (clientSORID != null) {
                    Client representedClient = ClientDao.getInstance().readAtMostOneBySORID(clientSORID);
                    // If the SORID has no matching loaded client, the key is removed rather than
                    // kept. Display then finds no value and falls back to an empty string.
                    if (representedClient == null) {
                        //  SORID does not match an already-loaded client.  Remove it from the stored metadata.
                        item.getValues().remove(field.getFieldID());
                    } else {

                        //  The client exists, set the value of the field to the local ID of the client.
                        long localID = representedClient.getInternalID();
                        item.getValues().put(field.getFieldID(), String.valueOf(localID));
                    }
                }
            } else if (field.getFieldType().equals("caseMemberAndParticipant")) {
                String SORIDClientJSONData = (String) item.getValues().get(field.getFieldID());
                if (StringUtil.isNotNullOrEmpty(SORIDClientJSONData)) {
                    SORIDClientJSONData =
                            convertSorClientIDsToInternal(SORIDClientJSONData,
                                    field);
                }
                // This put runs even when the value is null or empty, so the key is always present
                // afterwards.
                item.getValues().put(field.getFieldID(), SORIDClientJSONData);
            }
        }
    }

    /**
     * Returns the supplied String of client IDs unchanged.
     *
     * @param sorClientIDsJSONString the String representation of the JSON matching various SOR ID's.
     * @param field                  the selection screen field definition that contains the metadata involved.
     * @return The supplied String.
     */
    private static String convertSorClientIDsToInternal(String sorClientIDsJSONString, FormField field) {
        // The value is returned unchanged. For caseMemberAndParticipant, the stored JSON keeps
        // whatever IDs it came with.
        return sorClientIDsJSONString;
    }

    /**
     * Loads DynamicScreenItems for the given relatable
     * @param relatable - item to get screen items for
     * @return List<DynamicScreenItem> - list of dynamic screen items
     */
    public static List<DynamicScreenItem> listFor(final DynamicScreenItemRelatable relatable) {

        return Transaction.get(new Transaction.Getter<List<DynamicScreenItem>>() {
            @Override
            public List<DynamicScreenItem> get() throws Exception {
                DynamicScreenItemDao dao = DynamicScreenItemDao.getInstance();
                return dao.listForRelatable(relatable);
            }
        });
    }

    public interface DataProvider {
        void onPreAdd(DynamicDataRow dynamicDataRow, FormField formField);
    }

    public static View formatFieldView(HashMap<String, String> values, Context context, LayoutInflater inflater,
                                       FormField field, ViewGroup container, int position) {

        // No case workers, placement workers, preferences or providers are supplied here. A
        // caseworker or address field reaching this path would need pref.
        return formatFieldView(values, context, inflater, field, container, position, new HashMap<String, Object>(),
                null, new ArrayList<CaseWorker>(), null, null);
    }

    /**
     * @param values               - Key value pair for the screenData
     * @param context              - Context of the current view
     * @param inflater             - {@link LayoutInflater}
     * @param field                - Dynamic form {@link FormField} definition
     * @param container            - The container view where the view returned by this method will eventually be displayed
     * @param position
     * @param caseWorkers          - List of case workers
     * @param placementWorkers     - List of placement workers
     * @param pref                 - Shared preference
     * @param fieldProviderHashMap - implementation of {@link DataProvider}
     * @return - Field view
     */
    public static View formatFieldView(HashMap<String, String> values, Context context, LayoutInflater inflater,
                                       FormField field, ViewGroup container, int position, List<CaseWorker> caseWorkers, List<CaseWorker> placementWorkers,
                                       LanbedexSharedPreferences pref, Map<String, DataProvider> fieldProviderHashMap) {

        return formatFieldView(values, context, inflater, field, container, position, new HashMap<String, Object>(),
                caseWorkers, placementWorkers, pref, fieldProviderHashMap);
    }

    /**
     * @param values               - Key value pair for the screenData
     * @param context              - Context of the current view
     * @param inflater             - {@link LayoutInflater}
     * @param field                - Dynamic form {@link FormField} definition
     * @param container            - The container view where the view returned by this method will eventually be displayed
     * @param position
     * @param formFieldData        - Raw form field data supplied by the mobile server
     * @param caseWorkers          - List of case workers
     * @param placementWorkers     - List of placement workers
     * @param pref                 - Shared preference
     * @param fieldProviderHashMap - implementation of {@link DataProvider}
     * @return - Field view
     */
    public static View formatFieldView(HashMap<String, String> values, Context context, LayoutInflater inflater,
                                       FormField field, ViewGroup container, int position, Map<String, Object> formFieldData,
                                       List<CaseWorker> caseWorkers, List<CaseWorker> placementWorkers,
                                       LanbedexSharedPreferences pref, Map<String, DataProvider> fieldProviderHashMap) {
        String label = field.getLabel();

        if (field.getFieldType().equals("separator")) {
            return formatDivider(inflater, container, position, label);
        } else if (field.getFieldType().equals("address") || field.getFieldType().equals("caseAddress")) {
            return formatAddress(values, context, inflater, field, container, formFieldData, label, pref);
        } else {
            DynamicDataRow view = (DynamicDataRow) inflater.inflate(R.layout.row_dynamic_details_form, container, false);

            TextView labelView = view.findViewById(R.id.row_dynamic_details_form_label);
            TextView fieldView = view.findViewById(R.id.row_dynamic_details_form_value);
            ImageView imageView = view.findViewById(R.id.row_dynamic_details_form_image);

            labelView.setText(label);

            // The raw stored value is used for the click listeners and the hide checks. Only the
            // displayed text goes through formatValue.
            String formattedValue = values.get(field.getFieldID());
            if (StringUtil.isNullOrEmpty(formattedValue)) {
                formattedValue = "";
            }
            boolean hideRow = false;
            // A zero money amount hides the row only when the field asks for it. The value text is
            // then never set.
            if (field.getFieldType().equals("money") && field.hideZeroValues()) {
                if (MoneyUtil.isZero(formattedValue)) {
                    view.setVisibility(View.GONE);
                    hideRow = true;
                }
            }
            if (!hideRow) {
                fieldView.setText(DynamicScreenLoader.formatValue(formattedValue, context, field));
            }

            if (field.getFieldType().equals("email")) {
                if (!StringUtil.isNullOrEmpty(formattedValue)) {
                    view.setOnRowClickListener(new EmailClickListener(formattedValue));
                } else {
                    fieldView.setClickable(false);
                }
            }
            if (field.getFieldType().equals("phonenumber")) {
                if (!StringUtil.isNullOrEmpty(formattedValue)) {
                    view.setOnRowClickListener(new PhoneNumberClickListener(formattedValue));
                } else {
                    fieldView.setClickable(false);
                }
            }
            if (field.getFieldType().equals("url") && !StringUtil.isNullOrEmpty(formattedValue)) {
                final String url = formattedValue;
                view.setOnRowClickListener(
                        clickWidget -> new DefensiveURLSpan(url).onClick(clickWidget));
            }
            // The photo thumbnail appears only for single clientselect fields, whose value is a
            // local client ID. Multi-select values are JSON and get no image.
            if ((field.getFieldType().equals("clientselect") && (!field.isMultiSelectInd()))) {
                formatClientSelect(context, imageView, formattedValue);
            } else {
                imageView.setVisibility(View.GONE);
            }

            if (field.getFieldType().equals("caseworker")) {
                List<CaseWorker> workers = new ArrayList<>();
                if (caseWorkers != null) {
                    workers.addAll(caseWorkers);
                }
                // Case workers are copied into a new list, so a null list becomes empty. This call
                // requires pref to be non-null. The overload without pref passes null.
                formatCaseWorkerField(workers, view, fieldView, pref.getCurrentAuthName(), field);
            } else if (field.getFieldType().equals("placementWorkers")) {
                formatCaseWorkerField(placementWorkers, view, fieldView, pref.getCurrentAuthName(), field);
            } else {
                // Case worker rows handle hiding themselves in formatCaseWorkerField. This check
                // applies to every other field type.
                if (field.isHiddenWhenEmpty() && StringUtil.isNullOrEmpty(formattedValue)) {
                    view.setVisibility(View.GONE);
                }
            }
            if (fieldProviderHashMap != null) {
                // Providers are looked up by field type, not field ID. They run last, so they can
                // override anything set above.
                DataProvider dataProvider = fieldProviderHashMap.get(field.getFieldType());
                if (dataProvider != null) dataProvider.onPreAdd(view, field);
            }
            return view;
        }
    }

    /**
     * Inflates the map view, adds a marker for the address and moves the map to focus on the address
     *
     * @param values       - Key value pair for the screenData
     * @param context      - Context of the current view
     * @param inflater     - {@link LayoutInflater}
     * @param field        - Dynamic form {@link FormField} definition
     * @param container    - The container view where the view returned by this method will eventually be displayed
     * @param formFieldData - Raw form field data supplied by the mobile server
     * @param label        - Address label
     * @param pref         - Shared preference
     * @return - Field view
     */
    private static View formatAddress(HashMap<String, String> values, Context context, LayoutInflater inflater,
                                      FormField field, ViewGroup container, Map<String, Object> formFieldData, String label, LanbedexSharedPreferences pref) {

        final Handler handler = new Handler(Looper.getMainLooper());

        View view = inflater.inflate(R.layout.map_view, container, false);
        TextView mapLabel = view.findViewById(R.id.map_label);
        TextView addressView = view.findViewById(R.id.map_address_value);
        MapView mapView = view.findViewById(R.id.mapview);

        final View mapViewContainer = view.findViewById(R.id.mapview_container);
        // The map container starts hidden. It is shown only once a marker exists, so an address
        // without coordinates never shows an empty map.
        mapViewContainer.setVisibility(View.GONE);

        mapLabel.setText(label);

        String address = values.get(field.getFieldID());
        addressView.setText(address);

        if (pref.isUseMapsEnabled()) {
            mapView.onCreate(null);
            // The map callback arrives first, then location parsing and verification run off the
            // main thread. All map and view changes are posted back to the main looper, because
            // Google Map objects must be used on the main thread.
            mapView.getMapAsync(googleMap -> {
                DMExecutors.ioThread(() -> {
                    JSONLocation jsonLocation = new JSONLocation();
                    // Coordinates come from the raw server data shaped as {fieldID:
                    // {"coordinates": {"latitude": x, "longitude": y}}}. Both values must be
                    // present, or no coordinates are set.
                    if (formFieldData != null && formFieldData.containsKey(field.getFieldID())) {
                        Object fieldData = formFieldData.get(field.getFieldID());
                        if (fieldData instanceof Map) {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> mapData = (Map<String, Object>) fieldData;
                            Object coordinatesData = mapData.get("coordinates");
                            if (coordinatesData instanceof Map) {
                                @SuppressWarnings("unchecked")
                                Map<String, Double> coordinates = (Map<String, Double>) coordinatesData;
                                Double lat = coordinates.get("latitude");
                                Double lon = coordinates.get("longitude");
                                if (lat != null && lon != null) {
                                    JSONCoordinates innerCoords = new JSONCoordinates(new LatLng(lat, lon));
                                    jsonLocation.setCoordinates(innerCoords);
                                }
                            }
                        }
                    }
                    jsonLocation.setAddress(address);
                    //  Ensure that latitude/longitude values are appropriately loaded/verified.
                    Transaction.run(new Transaction.Work() {
                        @Override
                        public void work() throws Exception {
                            LocationUtil.getInstance(context).verifyLocation(jsonLocation);
                        }
                    });

                    DMLocation location = jsonLocation.toDMLocation();
                    handler.post(() -> {
                        final MapClickListener mapOnClickListener = new MapClickListener(context, location);
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        final UiSettings settings = googleMap.getUiSettings();
                        settings.setMapToolbarEnabled(false);
                        settings.setZoomControlsEnabled(false);

                        MarkerOptions marker = null;
                        if (location.getLatitude() != null && location.getLongitude() != null) {
                            marker = new MarkerOptions();
                            marker.position(new LatLng(location.getLatitude(), location.getLongitude()));
                        }

                        if (marker != null) {
                            googleMap.addMarker(marker);
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), CAMERA_MOVE_ZOOM));
                            // The container is revealed shortly after the camera move, 200 ms per
                            // CAMERA_VISIBILITY_DELAY. This avoids showing the map before it is
                            // centred on the marker.
                            handler.postDelayed(() -> mapViewContainer.setVisibility(View.VISIBLE), CAMERA_VISIBILITY_DELAY);
                        }
                        final View overlay = view.findViewById(R.id.overlaymapview);
                        // A click on the overlay opens the location through MapClickListener. The
                        // listener is attached whether or not a marker was placed.
                        overlay.setOnClickListener(mapOnClickListener);
                    });
                });
            });
        }
        // Hiding is decided from the address text alone, independent of the map setting.
        if (field.isHiddenWhenEmpty() && StringUtil.isNullOrEmpty(address)) {
            view.setVisibility(View.GONE);
        }
        return view;
    }

    private static View formatDivider(LayoutInflater inflater, ViewGroup container, int position, String label) {
        View view = inflater.inflate(R.layout.dynamic_form_divider, container, false);
        // The divider line is hidden for the first row, so a form does not open with a rule.
        if (position == 0) {
            view.findViewById(R.id.divider_view).setVisibility(View.GONE);
        }

        TextView dividerLabel = view.findViewById(R.id.divider_label);
        dividerLabel.setPadding(0, 0, 0, 0);
        if (StringUtil.isNullOrEmpty(label)) {
            dividerLabel.setVisibility(View.GONE);
        } else {
            dividerLabel.setText(label);
            dividerLabel.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Shows the client's photo thumbnail in an ImageView, with the client's initials as placeholder
     *
     * @param context   - Context of the current view
     * @param imageView - View to add the thumbnail to
     * @param formValue - field value
     */
    private static void formatClientSelect(Context context, ImageView imageView, String formValue) {
        // Any parse or read failure, such as an empty value or JSON, leaves the client null, and
        // the image is hidden.
        Client selectedClient = null;
        try {
            final long internalID = Long.parseLong(formValue);
            ClientDao dao = ClientDao.getInstance();
            selectedClient = dao.read(internalID);
        } catch (Exception ex) {
        }
        if (selectedClient != null) {
            // The circle colour follows gender, with an unknown colour as the default. The
            // initials drawable is the placeholder shown while the photo loads or when none
            // exists.
            int color = ContextCompat.getColor(context, R.color.allegation_unknown);
            Client.GENDER_TYPE genderType = selectedClient.getGenderType();
            if (Client.GENDER_TYPE.FEMALE.equals(genderType)) {
                color = ContextCompat.getColor(context, R.color.allegation_female);
            } else if (Client.GENDER_TYPE.MALE.equals(genderType)) {
                color = ContextCompat.getColor(context, R.color.allegation_male);
            }
            TextShapeDrawable drawable = ClientUtil
                    .getInitialsBuilder(context.getResources())
                    .buildRound(StringUtil.getInitials(context, selectedClient.getFirstName(), selectedClient.getLastName())
                            , color);

            new BaseImageUtil().getPhotoThumbnail(
                    context,
                    selectedClient,
                    imageView,
                    false,
                    drawable);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the dynamic_details_form row with the names of the case workers.
     * If any case worker other than the current user has contact information, a click listener
     * is added that opens the contacts dialog and displays that contact information
     *
     * @param caseWorkers        - List of case workers on the case
     * @param view               - Dynamic details view we're adding the case worker field to
     * @param valueView          - View that will hold the case worker name/names
     * @param currentUserID      - ID of the current user so their contacts are not added to the contacts list
     * @param field              - {@link FormField} definition
     */
    public static void formatCaseWorkerField(List<CaseWorker> caseWorkers, DynamicDataRow view, TextView valueView, String currentUserID, FormField field) {
        // A list made only of null entries counts as empty, the same as a null or empty list.
        if (caseWorkers == null || caseWorkers.isEmpty() || Collections.frequency(caseWorkers, null) == caseWorkers.size()) {
            valueView.setText("");
            valueView.setClickable(false);

            if (field.isHiddenWhenEmpty()) {
                view.setVisibility(View.GONE);
            }
        } else {
            //  Add case worker(s) to dynamic details form.
            Context context = view.getContext();
            List<Contact> caseWorkerContacts = new ArrayList<>();
            StringBuilder value = new StringBuilder();
            // Plural is based on the list size, nulls included. It makes the contact labels
            // include each worker's name.
            boolean plural = caseWorkers.size() >= 2;
            for (int i = 0; i < caseWorkers.size(); i++) {
                CaseWorker caseWorker = caseWorkers.get(i);
                if (caseWorker != null) {
                    String fullName = caseWorker.getFullName();
                    value.append(fullName);
                    // The separator is decided by list position. A null entry later in the list
                    // can therefore leave a trailing ", ".
                    if (i < caseWorkers.size() - 1) {
                        value.append(", ");
                    } //  Case worker is not the current user. Add contact to list.
                    // The current user's own contact details are left out, so a row showing only
                    // the current user is not clickable.
                    if (!caseWorker.getUserName().equals(currentUserID)) {
                        caseWorkerContacts.addAll(DynamicScreenLoader.getContacts(context, fullName, caseWorker.getMobilePhoneNumber(), caseWorker.getLandlinePhoneNumber(), caseWorker.getEmailAddress(), true, true, true, plural));
                    }
                }
            }
            //  Enable row click to show contact buttons when there are contacts
            if (caseWorkerContacts.isEmpty()) {
                view.setClickable(false);
            } else {
                view.setClickable(true);

                //  Row click ripple
                TypedValue rippleEffect = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, rippleEffect, true);
                view.setBackgroundResource(rippleEffect.resourceId);
                view.setOnRowClickListener(v -> DynamicScreenLoader.showContacts(context, caseWorkerContacts));
            }
            valueView.setText(value);
        }
    }

    public static List<Contact> getContacts(Context context, String name, String mobile, String landline, String email, boolean addNameToContactButtonLabel) {
        return getContacts(context, name, mobile, landline, email, true, true, true, addNameToContactButtonLabel);
    }

    /**
     * Creates a list of contacts with 6 possible types
     * PhoneContact/SMSContact: User has both phone numbers so we use text such as 'Call John (landline)' or 'SMS John (mobile)'
     * PhoneContact/SMSContact: User only has one type of number for that contact so more detail isn't needed 'Call John'
     * PhoneContact/SMSContact: Single contact view. Only show 'Call' button without person name. 'Call'
     * EmailContact: This is to contact person. We'll show it if user has email address for that person that we are showing on that entity.
     *
     * @param context                     - Activity context
     * @param name                        - User full name
     * @param mobile                      - Phone number
     * @param landline                    - Landline phone number
     * @param email                       - Email
     * @param showCallIcon                - Add phone call contacts to list
     * @param addSMS                      - Add SMS contact to list
     * @param addEmail                    - Add Email contact to list
     * @param addNameToContactButtonLabel - Add [name] to contact button label e.g. '[John] (landline)' or 'SMS [John]'
     * @return List<Contact> - All contacts for the person that we know that are more than just empty strings
     */
    private static List<Contact> getContacts(Context context, String name, String mobile, String landline, String email, boolean showCallIcon, boolean addSMS, boolean addEmail, boolean addNameToContactButtonLabel) {
        List<Contact> contacts = new ArrayList<>();
        // Mobile or landline wording is used only when both numbers are present. With a single
        // number, the label just says call.
        boolean hasMobile = !StringUtil.isNullOrEmpty(mobile),
                hasLandline = !StringUtil.isNullOrEmpty(landline),
                hasSmallNumbersView = hasMobile && hasLandline; //  NOTE: Check that the two fields both have data to determine whether or not to display mobile/landline number verbiage or to simply show "Call/SMS [name]"

        // The resulting order is mobile call, landline call, email, then SMS. SMS is offered only
        // for the mobile number.
        if (hasMobile && showCallIcon) {
            contacts.add(createPhoneContact(context, name, mobile, addNameToContactButtonLabel, hasSmallNumbersView));
        }
        if (hasLandline && showCallIcon) {
            contacts.add(createPhoneContact(context, name, landline, addNameToContactButtonLabel, hasSmallNumbersView));
        }
        if (!StringUtil.isNullOrEmpty(email) && addEmail) {
            String emailContactLabel = addNameToContactButtonLabel ? context.getString(R.string.contact_email_name, name) : context.getString(R.string.contact_email_no_name);
            contacts.add(new EmailContact(emailContactLabel, email, false));
        }
        if (hasMobile && addSMS) {
            String smsContactLabel = addNameToContactButtonLabel ? context.getString(R.string.contact_sms_name, name) : context.getString(R.string.contact_sms_no_name);
            contacts.add(new SMSContact(smsContactLabel, mobile, false));
        }
        return contacts;
    }

    public static void showContacts(Context context, List<Contact> caseWorkerContacts) {
        // The context must be a FragmentActivity, because it is cast without a check.
        FragmentManager supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        ContactDialogFragment.newInstance(caseWorkerContacts).show(supportFragmentManager, null);
    }

    private static PhoneContact createPhoneContact(Context context, String name, String number, boolean addNameToContactButtonLabel, boolean hasTwoPhoneNumbers) {
        String phoneContactLabel = addNameToContactButtonLabel
                //  Include [name] in the label
                ? context.getString(R.string.contact_phone_name, name)
                : (hasTwoPhoneNumbers
                //  [name] has both phone numbers, we need to selectively show whether the user is calling mobile/landline
                ? context.getString(R.string.contact_phone_number_no_name, number)
                //  Do not include name or whether phone number is landline or mobile because it's obvious
                : context.getString(R.string.contact_phone_no_name));
        // Bold is used only when the name is in the label and the person has two numbers, to set
        // apart their two call buttons.
        boolean bold = hasTwoPhoneNumbers && addNameToContactButtonLabel;
        return new PhoneContact(phoneContactLabel, number, bold);
    }

    /**
     * Converts a supplied String value to lower case, then adds the "_empty" String expected for
     * the retrieval of an appropriate image for the supplied name.
     *
     * @param context      The context used to access string/resource metadata
     * @param emptyStateID The ID used as the basis for the empty state image.
     * @return The R.drawable reference for the ID that is found, defaulting to
     * R.drawable.generic_empty if no matching image resource could be found for the supplied
     * emptyStateID.
     */
    public static int getEmptyStateResourceID(Context context, String emptyStateID) {
        int resourceID = R.drawable.generic_empty;
        // For example, "Cases" looks up "cases_empty". If no such drawable exists, generic_empty
        // is returned. A null ID is not handled here.
        String emptyStateTypeImageLookupTerm = emptyStateID.toLowerCase() + "_empty";
        resourceID = DrawableUtil.getDrawableResourceID(context, emptyStateTypeImageLookupTerm, resourceID);
        return resourceID;
    }

    /**
     * Inserts the given DynamicData for the relatable, updating the stored values that have a matching field ID
     *
     * @param relatable parent to give the dynamic data to
     * @param values A List of {@link DynamicData} to insert
     * @throws SQLException - Thrown if there was an error inserting the given values
     */
    public static void insertDynamicData(DynamicDataRelatable relatable, List<DynamicData> values) throws SQLException {
        if (values == null)
            return;

        DynamicDataDAO dao = DynamicDataDAO.getInstance();
        // Existing data is matched by field ID, and the first match wins. A match has its value
        // updated. Otherwise the new row is tied to the relatable and inserted. A null list does
        // nothing.
        List<DynamicData> toCheck = new ArrayList<>(dao.listByRelatable(relatable));
        for (DynamicData insert : values) {
            DynamicData matching = null;
            // The check list is not updated with new inserts, so duplicate field IDs within the
            // values list are each inserted.
            for (DynamicData data: toCheck) {
                if (data.getFieldID().equals(insert.getFieldID())) {
                    matching = data;
                    break;
                }
            }

            if (matching == null) {
                insert.setRelatable(relatable);
                dao.insert(insert);
            }
            else {
                matching.setValue(insert.getValue());
                dao.update(matching);
            }
        }
    }

    public interface DynamicListItemsCallback {
        void onLoadSuccess(List<DynamicScreenItem> items, DynamicScreenData screenData);

        void onLoadFail(String errorMessage);

        void onDeviceOffline(List<DynamicScreenItem> itemsFromDatabase, DynamicScreenData screenData);
    }

    /**
     * Loads a set of DynamicListScreenItem objects for a given screen ID from the mobile server
     * @param fullScreenID The full screen id, which will be parsed to retrieve the list screen ID of the layout
     * @param pref The shared preferences to use to retrieve settings data relevant to user requests
     * @param resolverRequest The utility object used to make the request to the mobile server
     */
    public static void loadUserDynamicListScreen(String fullScreenID, LanbedexSharedPreferences pref, BaseServerRequestUtil resolverRequest, DynamicListItemsCallback callback) {
        DynamicScreenIDs elements = new DynamicScreenIDs(fullScreenID);
        final String screenID = elements.getListScreenID();

        // The screen layout is read on the calling thread before any branch. The same data is
        // passed to every callback.
        DynamicScreenData screenData = readIfExists(screenID);
        // Once a user list has been loaded for this full screen ID, it is always served from the
        // database on the IO thread and the server is not asked again. The loaded flag is set only
        // after a successful insert.
        if (pref.isUserDynamicListLoaded(fullScreenID)) {
            DMExecutors.ioThread(() -> {
                List<DynamicScreenItem> items = Transaction.get(new Transaction.Getter<List<DynamicScreenItem>>() {
                    @Override
                    public List<DynamicScreenItem> get() throws Exception {
                        DynamicScreenItemDao dao = DynamicScreenItemDao.getInstance();
                        return dao.listByScreenID(fullScreenID, DynamicScreenItemRelatable.RELATABLE_TYPE.USER, pref.getCurrentAuthName());
                    }
                });
                callback.onLoadSuccess(items, screenData);
            });
        } else {
            Context context = pref.getContext();
            ConnectionUtil connectionUtil = ConnectionUtil.getInstance();
            if (connectionUtil.isOnline()) {
                BaseServerRequestUtil requestUtil = resolverRequest.newInstance();
                // The callback is built here before the request is sent. Success parses the "data"
                // array, stores the items for the current user, marks the list as loaded, and then
                // reports the parsed items.
                requestUtil.init(context, result -> {
                    if (result.isSuccess()) {
                        try {
                            Gson gson = new Gson();
                            JSONArray dataArray = result.getJsonResponse().getJSONArray("data");
                            List<DynamicScreenItem> items = Arrays.asList(gson.fromJson(dataArray.toString(), DynamicScreenItem[].class));
                            Transaction.run(new Transaction.Work() {
                                @Override
                                public void work() throws Exception {
                                    // The items are tied to a User relatable keyed by the current
                                    // auth name. This matches the USER and auth-name query used to
                                    // read them back.
                                    insertDynamicScreenItems(items, new User(pref.getCurrentAuthName()));
                                }
                            });
                            pref.setUserDynamicListLoaded(fullScreenID, true);
                            callback.onLoadSuccess(items, screenData);
                        } catch (JSONException ex) {
                            callback.onLoadFail(context.getString(R.string.user_dynamic_list_load_error));
                        }
                    } else {
                        callback.onLoadFail(result.getErrorMessage());
                    }
                }, null, HTTPExecutionMode.ASYNCHRONOUS);
                requestUtil.sendUserDynamicScreenRequest(new JSONUserDynamicListRequest(fullScreenID));
            } else {
                // When the device is offline, stored items are still read and delivered. They go
                // through onDeviceOffline so the caller can tell they may be stale.
                DMExecutors.ioThread(() -> {
                    List<DynamicScreenItem> items = Transaction.get(new Transaction.Getter<List<DynamicScreenItem>>() {
                        @Override
                        public List<DynamicScreenItem> get() throws Exception {
                            DynamicScreenItemDao dao = DynamicScreenItemDao.getInstance();
                            return dao.listByScreenID(fullScreenID, DynamicScreenItemRelatable.RELATABLE_TYPE.USER, pref.getCurrentAuthName());
                        }
                    });
                    callback.onDeviceOffline(items, screenData);
                });
            }
        }
    }

    /**
     * This is the reverse of the rewrite done on insert. Before upload, local internal IDs in
     * caseMemberAndParticipant selections are swapped for SOR IDs. Other field types, and empty or
     * null values, are returned as they are.
     */
    public static String formatCustomDataForUpload(String fieldValue, FormField formField) {
        if (StringUtil.isNotNullOrEmpty(fieldValue) && formField != null) {
            //  Replace the local client IDs with SOR IDs before upload.
            if ("caseMemberAndParticipant".equals(formField.getFieldType())) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<SelectedItem>>() {}.getType();
                List<SelectedItem> items = gson.fromJson(fieldValue, listType);
                items = ClientUtil.convertInternalIDsToSORIDs(items);
                // If the conversion yields null, the original JSON is sent unchanged.
                if (items == null) {
                    return fieldValue;
                } else {
                    for (SelectedItem item : items)
                        item.setInternalID(null); //  Ensure SORIDs are sent to wire and not local IDs
                    fieldValue = gson.toJson(items);
                }
            }
        }
        return fieldValue;
    }
}
