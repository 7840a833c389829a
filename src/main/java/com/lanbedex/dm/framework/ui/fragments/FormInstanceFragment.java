/*
 * Loads a stored form instance, lets the user answer it one question per page with JavaRosa, and
 * saves the answers back to the database. onViewCreated gets the instance from the host or the
 * database and parses its form type version's XForm. It then restores any saved answers, prefills
 * values from the host and from setFormProperties, and replaces the choices of search() questions
 * with external rows. showForm positions the controller. Each turn saves the current page's
 * answers, steps to the next question that is not skipped, and has render rebuild the page; end of
 * form becomes the submit page. saveDataToDB serializes the filled instance to XML and inserts or
 * updates the row.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.SaveFormResult;
import com.lanbedex.dm.framework.forms.overview.FormOverviewSession;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.javarosa.core.model.Constants;
import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.IFormElement;
import org.javarosa.core.model.QuestionDef;
import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.ValidateOutcome;
import org.javarosa.core.model.data.AnswerDataFactory;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.SelectOneData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.core.model.data.UncastData;
import org.javarosa.core.model.instance.InstanceInitializationFactory;
import org.javarosa.core.model.instance.TreeElement;
import org.javarosa.form.api.FormEntryCaption;
import org.javarosa.form.api.FormEntryController;
import org.javarosa.form.api.FormEntryModel;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.model.xform.XFormSerializingVisitor;
import org.javarosa.model.xform.XFormsModule;
import org.javarosa.xform.parse.XFormParser;
import org.javarosa.xform.util.XFormUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the XForm of a FormInstance's form type version with JavaRosa, one question per page, the last page being the
 * submit page. A select-one question with appearance {@code search('name')} takes its choices from the host's
 * external data array "name" (its one item names the label and value keys); without that data the question is skipped.
 * The host activity may implement the nested interfaces.
 */
public class FormInstanceFragment extends Fragment {
    private static final String FORM_INSTANCE_ID = "formInstanceID";
    private static final String READ_ONLY = "readOnly";
    private static final String JUMP_TO_END = "jumpToEnd";
    private static final String FORM_PROPERTIES = "formProperties";
    /**
     * Captures the quoted name of an appearance such as search('villages') as group 1, here
     * "villages"; the quotes must be single and the name non-empty.
     */
    private static final Pattern SEARCH = Pattern.compile("search\\('([^']+)'\\)");

    private FormInstance formInstance;
    private FormDef formDef;
    private FormEntryController controller;
    /**
     * The JSON rows whose entries became a question's choices, in the same order, so choice index
     * r is row r; picking a choice uses its row to prefill other fields.
     */
    private final Map<QuestionDef, JSONArray> externalRows = new HashMap<>();
    /**
     * search() questions that had no external data; step passes over them, so they never get a
     * page.
     */
    private final Set<IFormElement> skipped = new HashSet<>();
    /**
     * The editable widgets of the page now shown; render empties the list and saveAnswers reads
     * only these.
     */
    private final List<Field> fields = new ArrayList<>();
    private LinearLayout page;
    private Button previousButton;
    private Button nextButton;
    private Button extraButton;
    private TextView overview;
    private GestureDetector gestureDetector;

    /** Told when a page is shown. */
    public interface OnPageChangeListener {
        void onPageTurn(boolean isSubmitPage);

        /** A view to add to the submit page, or null. */
        View handleFormEnd();
    }

    /** Data the form reads from outside: arrays for search() questions, and values prefilled by field name. */
    public interface FormsExternalDataProvider {
        JSONObject getFormsExternalData();

        JSONObject getPrepopulatedFormsExternalData();
    }

    /** Supplies the form instance and follows its loading. */
    public interface FormInstanceProvider {
        FormInstance getFormInstance(long formInstanceID);

        String getRelatedType();

        String getRelatedID();

        String getEarlySubmitButtonLabel();

        void showProgress(String progressMessage);

        void hideProgress();

        /** The form is loaded; the host calls {@link #showForm()}. */
        void onFormLoadComplete(String formName);
    }

    /** Receives the caption of each form element whose XPath it asks for. */
    public interface FormSearchCallback {
        boolean shouldSearch(String xpathString);

        void onEvent(FormEntryCaption currentPrompt);
    }

    /** Receives the saved form. */
    public interface SaveCallback {
        void onSaved(SaveFormResult result);
    }

    /** An answerable question on the current page. */
    private static class Field {
        final FormEntryPrompt prompt;
        final View widget;
        final TextView error;

        Field(FormEntryPrompt prompt, View widget, TextView error) {
            this.prompt = prompt;
            this.widget = widget;
            this.error = error;
        }
    }

    /**
     * @param readOnly  shows the answers without letting them change
     * @param jumpToEnd opens the form at its submit page
     */
    public static FormInstanceFragment newInstance(long formInstanceID, boolean readOnly, boolean jumpToEnd) {
        // Every argument is put into the bundle here, so later requireArguments calls find one.
        Bundle args = new Bundle();
        args.putLong(FORM_INSTANCE_ID, formInstanceID);
        args.putBoolean(READ_ONLY, readOnly);
        args.putBoolean(JUMP_TO_END, jumpToEnd);
        FormInstanceFragment fragment = new FormInstanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Values for the form's fields of those names, set when the form loads. */
    public void setFormProperties(HashMap<String, String> properties) {
        // loadForm reads this argument only once, so it must be set before the fragment's view is
        // created; later calls do not change the loaded form.
        requireArguments().putSerializable(FORM_PROPERTIES, properties);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_form_instance, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        page = view.findViewById(R.id.form_instance_page);
        previousButton = view.findViewById(R.id.form_instance_previous);
        nextButton = view.findViewById(R.id.form_instance_next);
        extraButton = view.findViewById(R.id.form_instance_extra);
        overview = view.findViewById(R.id.form_instance_overview);
        previousButton.setOnClickListener(v -> turn(false));
        nextButton.setOnClickListener(v -> turn(true));
        // Tapping the overview explanation dismisses it.
        overview.setOnClickListener(v -> overview.setVisibility(View.GONE));
        gestureDetector = new GestureDetector(requireContext(), new GestureDetector.SimpleOnGestureListener() {
            // A leftward swipe (negative vx) means next. For example, vx -900 with vy 200 turns
            // forward; it is refused when vertical speed is at least as large, or when the
            // matching button is hidden or disabled, so a swipe can never do what the buttons
            // would not.
            @Override public boolean onFling(MotionEvent e1, @NonNull MotionEvent e2, float vx, float vy) {
                Button button = vx < 0 ? nextButton : previousButton;
                if (Math.abs(vx) <= Math.abs(vy) || button.getVisibility() != View.VISIBLE || !button.isEnabled()) {
                    return false;
                }
                turn(vx < 0);
                return true;
            }
        });
        // When the host implements FormInstanceProvider, it shows progress around the synchronous
        // load and then calls showForm itself after onFormLoadComplete; otherwise the form is
        // shown at once.
        FormInstanceProvider provider = host(FormInstanceProvider.class);
        if (provider != null) {
            provider.showProgress(null);
        }
        loadForm(provider);
        if (provider != null) {
            provider.hideProgress();
            provider.onFormLoadComplete(formDef.getTitle());
        } else {
            showForm();
        }
    }

    private <X> X host(Class<X> type) {
        // Returns the activity cast to the interface, or null when it does not implement it
        // (including when there is no activity, since isInstance(null) is false).
        return type.isInstance(getActivity()) ? type.cast(getActivity()) : null;
    }

    @SuppressWarnings("unchecked")
    private void loadForm(FormInstanceProvider provider) {
        final long id = requireArguments().getLong(FORM_INSTANCE_ID);
        // A provider host supplies the instance itself; otherwise the instance is read by id
        // inside a database transaction.
        formInstance = provider != null ? provider.getFormInstance(id) : Transaction.get(new Transaction.Getter<FormInstance>() {
            @Override public FormInstance get() throws Exception {
                return FormInstanceDao.getInstance().read(id);
            }
        });
        // Null form data means no answers have been saved yet, so the form starts blank.
        String data = formInstance.getFormData();
        try {
            new XFormsModule().registerModule();
            byte[] xml = formInstance.getFormTypeVersion().readFormXML().getBytes(StandardCharsets.UTF_8);
            formDef = XFormUtils.getFormFromInputStream(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            // Any failure to read or parse the XForm becomes an unchecked exception from
            // onViewCreated.
            throw new RuntimeException("Cannot read the form", e);
        }
        if (data != null) {
            // Saved answers are copied into a deep copy of the form's template tree, which keeps
            // the saved instance name; that copy then replaces the main instance, so elements
            // missing from the saved data keep the form's structure.
            TreeElement saved = XFormParser.restoreDataModel(data.getBytes(StandardCharsets.UTF_8), null).getRoot();
            TreeElement root = formDef.getMainInstance().getRoot().deepCopy(true);
            root.setInstanceName(saved.getInstanceName());
            root.populate(saved, formDef);
            formDef.getMainInstance().setRoot(root);
        }
        // The first argument is true only when nothing was restored, so the form is treated as a
        // new instance just in that case.
        formDef.initialize(data == null, new InstanceInitializationFactory());
        controller = new FormEntryController(new FormEntryModel(formDef));

        FormsExternalDataProvider dataProvider = host(FormsExternalDataProvider.class);
        JSONObject externalData = dataProvider == null ? null : dataProvider.getFormsExternalData();
        // Host values are written first and properties second, so a property wins when both name
        // the same field; both run after initialize, so they override defaults.
        fill(dataProvider == null ? null : dataProvider.getPrepopulatedFormsExternalData());
        HashMap<String, String> properties = (HashMap<String, String>) requireArguments().getSerializable(FORM_PROPERTIES);
        if (properties != null) {
            for (Map.Entry<String, String> property : properties.entrySet()) {
                fill(formDef.getMainInstance().getRoot(), property.getKey(), property.getValue());
            }
        }
        FormSearchCallback search = host(FormSearchCallback.class);
        FormEntryModel model = controller.getModel();
        // Visits every element down to the end of form, descending into groups, so nested
        // questions are also checked.
        for (FormIndex i = model.incrementIndex(FormIndex.createBeginningOfFormIndex(), true); !i.isEndOfFormIndex();
             i = model.incrementIndex(i, true)) {
            IFormElement element = formDef.getChild(i);
            // The host is asked with each bound element's reference path, and it receives a
            // caption for each path it accepts.
            if (search != null && element.getBind() != null
                && search.shouldSearch(element.getBind().getReference().toString())) {
                search.onEvent(new FormEntryCaption(formDef, i));
            }
            if (element instanceof QuestionDef) {
                setExternalChoices((QuestionDef) element, externalData);
            }
        }
    }

    /** Replaces the choices of a search('name') question with the rows of the external array "name". */
    private void setExternalChoices(QuestionDef question, JSONObject externalData) {
        // String.valueOf turns a missing appearance into "null", which never matches, so such
        // questions keep their choices.
        Matcher matcher = SEARCH.matcher(String.valueOf(question.getAppearanceAttr()));
        if (!matcher.find()) {
            return;
        }
        // optJSONArray yields null for a missing key or a value that is not an array; either way
        // the question is skipped.
        JSONArray rows = externalData == null ? null : externalData.optJSONArray(matcher.group(1));
        if (rows == null) {
            skipped.add(question);
            return;
        }
        // The question's first choice acts as a key map, so the question needs at least one
        // choice. Its label text names the row key used for labels, and its value names the key
        // used for values. For example, with label "name" and value "code", the row
        // {"name":"North","code":"7"} becomes a choice labelled North with value 7.
        SelectChoice template = question.getChoice(0);
        // The choices are removed through a copy of the list, so the list being emptied is not the
        // one being iterated.
        for (SelectChoice choice : new ArrayList<>(question.getChoices())) {
            question.removeSelectChoice(choice);
        }
        for (int r = 0; r < rows.length(); r++) {
            JSONObject row = rows.optJSONObject(r);
            // optString gives "" when a row lacks a key.
            question.addSelectChoice(new SelectChoice(null, row.optString(template.getLabelInnerText()),
                row.optString(template.getValue()), false));
        }
        externalRows.put(question, rows);
    }

    /** Sets each form field named like a key of the object to its value. */
    private void fill(JSONObject values) {
        if (values == null) {
            return;
        }
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // A JSON null becomes a null text, which toData turns into a null answer and so clears
            // the field.
            fill(formDef.getMainInstance().getRoot(), key, values.isNull(key) ? null : values.optString(key));
        }
    }

    /**
     * Matches by element name alone and sets every leaf of that name at any depth. For example,
     * "age" sets both /data/a/age and /data/b/age, while an element with children is searched
     * inside instead of being set.
     */
    private void fill(TreeElement element, String name, String value) {
        for (int i = 0; i < element.getNumChildren(); i++) {
            TreeElement child = element.getChildAt(i);
            if (child.getNumChildren() == 0 && name.equals(child.getName())) {
                formDef.setValue(toData(child.getDataType(), value), child.getRef(), true);
            } else {
                fill(child, name, value);
            }
        }
    }

    private static IAnswerData toData(int dataType, String text) {
        // Null or empty text gives a null answer, which leaves the question unanswered.
        if (StringUtil.isNullOrEmpty(text)) {
            return null;
        }
        IAnswerData template = AnswerDataFactory.templateByDataType(dataType);
        // An UncastData template means the type has no parser of its own, so the text is stored as
        // a string; otherwise cast converts it, and saveAnswers reports an
        // IllegalArgumentException from this path as an invalid answer.
        return template instanceof UncastData ? new StringData(text) : template.cast(new UncastData(text));
    }

    /** Shows the form at its first page (or its submit page), with the overview explanation once per session. */
    public void showForm() {
        FormOverviewSession session = CitizenApplication.getInstance().getCitizenDataProvider().formOverviewSession();
        // The session decides whether the explanation is due; marking it viewed right away keeps
        // it from being shown again.
        if (session.shouldShowOverviewExplanation()) {
            overview.setVisibility(View.VISIBLE);
            session.onOverviewExplanationViewed();
        }
        if (requireArguments().getBoolean(JUMP_TO_END)) {
            // Resting on the end index makes render show the submit page.
            controller.jumpToIndex(FormIndex.createEndOfFormIndex());
        } else {
            controller.jumpToIndex(FormIndex.createBeginningOfFormIndex());
            // The beginning index is not a question, so a step is needed to reach the first
            // question that is shown.
            step(true);
        }
        render();
    }

    private void step(boolean forward) {
        int event;
        do {
            // Keeps stepping past groups, repeats and skipped questions, stopping only on a shown
            // question or at either end of the form, so each page holds one question.
            event = forward ? controller.stepToNextEvent() : controller.stepToPreviousEvent();
        } while (event != FormEntryController.EVENT_END_OF_FORM && event != FormEntryController.EVENT_BEGINNING_OF_FORM
            && (event != FormEntryController.EVENT_QUESTION || skipped.contains(formDef.getChild(controller.getModel().getFormIndex()))));
    }

    private void turn(boolean forward) {
        // Turning back saves without checks (saveAnswers(false) always returns true), so the user
        // can leave an invalid page backwards; turning forward stops while a field is missing or
        // invalid.
        if (!saveAnswers(forward)) {
            return;
        }
        step(forward);
        // Stepping back from the first question lands on the beginning of the form, which has no
        // prompt to render; stepping forward again returns to that first question.
        if (controller.getModel().getEvent() == FormEntryController.EVENT_BEGINNING_OF_FORM) {
            step(true);
        }
        render();
    }

    /**
     * Probes by stepping back and then restoring the index; the answer is true only if some shown
     * question lies before the current one.
     */
    private boolean hasPreviousPage() {
        FormIndex here = controller.getModel().getFormIndex();
        step(false);
        boolean hasPrevious = !controller.getModel().getFormIndex().isBeginningOfFormIndex();
        controller.jumpToIndex(here);
        return hasPrevious;
    }

    private void render() {
        page.removeAllViews();
        fields.clear();
        // Only the end-of-form event gives the submit page; every other stop of step is a
        // question.
        boolean end = controller.getModel().getEvent() == FormEntryController.EVENT_END_OF_FORM;
        OnPageChangeListener listener = host(OnPageChangeListener.class);
        if (end) {
            addText(getString(R.string.form_instance_end, formDef.getTitle()));
            View formEnd = listener == null ? null : listener.handleFormEnd();
            if (formEnd != null) {
                page.addView(formEnd);
            }
        } else {
            addQuestion(controller.getModel().getQuestionPrompt());
        }
        previousButton.setVisibility(View.VISIBLE);
        // The previous button stays visible but is disabled on the first question.
        previousButton.setEnabled(hasPreviousPage());
        // The submit page has no next page, so next is hidden there.
        nextButton.setVisibility(end ? View.GONE : View.VISIBLE);
        if (listener != null) {
            listener.onPageTurn(end);
        }
    }

    private TextView addText(CharSequence text) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        page.addView(view);
        return view;
    }

    private void addQuestion(final FormEntryPrompt prompt) {
        Context context = requireContext();
        // Required questions get a trailing " *" after their text.
        TextView label = addText(prompt.getLongText() + (prompt.isRequired() ? " *" : ""));
        IAnswerData answer = prompt.getAnswerValue();
        // The stored answer is turned back into text to preset the widget; an unanswered question
        // starts blank.
        String answerText = answer == null ? "" : answer.uncast().getString();
        int control = prompt.getControlType();
        View widget;
        // In read-only mode, and for controls other than select-one, input and text area, the
        // answer text is appended to the label and no Field is recorded, so saveAnswers leaves
        // that question untouched.
        if (requireArguments().getBoolean(READ_ONLY) || prompt.isReadOnly()
            || (control != Constants.CONTROL_SELECT_ONE && control != Constants.CONTROL_INPUT && control != Constants.CONTROL_TEXTAREA)) {
            label.append(prompt.getAnswerText() == null ? "" : "\n" + prompt.getAnswerText());
            return;
        }
        if (control == Constants.CONTROL_SELECT_ONE) {
            RadioGroup group = new RadioGroup(context);
            for (SelectChoice choice : prompt.getSelectChoices()) {
                RadioButton button = new RadioButton(context);
                // A RadioGroup tracks its checked button by id, so each button needs an id of its
                // own.
                button.setId(View.generateViewId());
                button.setText(prompt.getSelectChoiceText(choice));
                button.setTag(choice);
                group.addView(button);
                // Checking happens after addView so the group registers it, and before the
                // listener is set, so the preset answer does not trigger a prefill.
                button.setChecked(choice.getValue().equals(answerText));
            }
            group.setOnCheckedChangeListener((g, checkedId) -> {
                // Only for questions whose choices came from external rows: picking choice k fills
                // every field named like a key of row k, e.g. {"district":"North"} sets each
                // district field to North.
                JSONArray rows = externalRows.get(prompt.getQuestion());
                if (rows != null && checkedId != View.NO_ID) {
                    fill(rows.optJSONObject(((SelectChoice) g.findViewById(checkedId).getTag()).getIndex()));
                }
            });
            widget = group;
        } else {
            EditText edit = new EditText(context);
            int type = prompt.getDataType();
            // Decimals accept a sign and a point, integer and long types accept a signed whole
            // number, and anything else gets plain text.
            edit.setInputType(type == Constants.DATATYPE_DECIMAL
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED
                : type == Constants.DATATYPE_INTEGER || type == Constants.DATATYPE_LONG
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED : InputType.TYPE_CLASS_TEXT);
            edit.setText(answerText);
            widget = edit;
        }
        page.addView(widget);
        // Each field gets its own red error line, hidden until saveAnswers puts a message in it.
        TextView error = addText("");
        error.setTextColor(Color.RED);
        error.setVisibility(View.GONE);
        fields.add(new Field(prompt, widget, error));
    }

    /** Stores the answers of the page; when check is set, refuses missing or invalid ones and shows why. */
    private boolean saveAnswers(boolean check) {
        boolean valid = true;
        for (Field field : fields) {
            String message = null;
            try {
                IAnswerData answer = answerOf(field);
                if (!check) {
                    // Without checks the answer is only stored and the loop moves to the next
                    // field, leaving that field's error line as it was.
                    controller.saveAnswer(field.prompt.getIndex(), answer, true);
                    continue;
                }
                // Every field is checked rather than stopping at the first failure, so all errors
                // on the page show at once.
                int status = controller.answerQuestion(field.prompt.getIndex(), answer, true);
                if (status == FormEntryController.ANSWER_REQUIRED_BUT_EMPTY) {
                    message = getString(R.string.form_instance_required);
                } else if (status == FormEntryController.ANSWER_CONSTRAINT_VIOLATED) {
                    message = field.prompt.getConstraintText();
                    // The form's own constraint message is preferred, with a generic one used when
                    // it defines none.
                    message = message == null ? getString(R.string.form_instance_invalid) : message;
                }
            } catch (IllegalArgumentException e) {
                message = getString(R.string.form_instance_invalid);
            }
            field.error.setText(message);
            field.error.setVisibility(message == null ? View.GONE : View.VISIBLE);
            // valid ends up true only when no field produced a message.
            valid &= message == null;
        }
        return valid;
    }

    private IAnswerData answerOf(Field field) {
        if (field.widget instanceof RadioGroup) {
            int checkedId = ((RadioGroup) field.widget).getCheckedRadioButtonId();
            // No checked button means no answer.
            return checkedId == View.NO_ID ? null
                : new SelectOneData(((SelectChoice) field.widget.findViewById(checkedId).getTag()).selection());
        }
        // Text is trimmed, so whitespace alone counts as empty and becomes a null answer.
        return toData(field.prompt.getDataType(), ((EditText) field.widget).getText().toString().trim());
    }

    /**
     * Saves the answers and the filled form's XML into the form instance and the database, then tells the callback.
     *
     * @param exitAfterSave  closes the screen after saving
     * @param markCompleted  makes the form instance no longer editable
     * @param validate       refuses to save while a question is missing or invalid, showing that question
     */
    public void saveDataToDB(boolean exitAfterSave, boolean markCompleted, boolean validate, SaveCallback callback) {
        // With validate false this always passes, since saveAnswers(false) returns true.
        if (!saveAnswers(validate)) {
            return;
        }
        // validate(true) checks the whole form, not just the current page; a non-null outcome
        // names the first failing prompt.
        ValidateOutcome outcome = validate ? formDef.validate(true) : null;
        if (outcome != null) {
            // The form jumps to the failing question and renders it, then runs saveAnswers(true)
            // to show that question's error; nothing is saved.
            controller.jumpToIndex(outcome.failedPrompt);
            render();
            saveAnswers(true);
            return;
        }
        final String xml;
        try {
            // The main instance is serialized to XML bytes and decoded as UTF-8.
            xml = new String(new XFormSerializingVisitor().serializeInstance(formDef.getInstance()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        formInstance.setFormData(xml);
        if (markCompleted) {
            formInstance.setEditable(false);
        }
        Transaction.run(new Transaction.Work() {
            @Override public void work() throws Exception {
                // An internal ID of 0 means the instance has never been stored, so it is inserted;
                // otherwise the existing row is updated.
                if (formInstance.getInternalID() == 0) {
                    FormInstanceDao.getInstance().insert(formInstance);
                } else {
                    FormInstanceDao.getInstance().update(formInstance);
                }
            }
        });
        if (callback != null) {
            // The callback gets the same XML that was saved, before the activity may finish.
            callback.onSaved(new SaveFormResult(xml));
        }
        if (exitAfterSave) {
            requireActivity().finish();
        }
    }

    /** Handles a horizontal swipe as a page turn; true when the event was used. */
    public boolean handleTouchEvent(MotionEvent event) {
        // Before onViewCreated there is no detector, so nothing is consumed.
        return gestureDetector != null && gestureDetector.onTouchEvent(event);
    }

    /** Called as the screen closes: hides the keyboard. */
    public void onScreenClose() {
        View view = getView();
        if (view != null) {
            ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hidePreviousButtonIfDisabled() {
        // The button is disabled only when hasPreviousPage found no earlier question, so this
        // hides it just on the first page.
        if (!previousButton.isEnabled()) {
            previousButton.setVisibility(View.GONE);
        }
    }

    public void setNextButtonVisible(boolean visible) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows a button with this label and click listener beside the page buttons; a null label hides it. */
    public void setExtraButton(String label, View.OnClickListener listener) {
        // A null label hides the button, though the text and listener are still applied.
        extraButton.setVisibility(label == null ? View.GONE : View.VISIBLE);
        extraButton.setText(label);
        extraButton.setOnClickListener(listener);
    }
}
