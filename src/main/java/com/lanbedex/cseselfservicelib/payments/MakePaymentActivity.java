/*
 * Runs a payment form in a FormInstanceFragment and submits the payment once the form is filled
 * in. The static makePayment picks a PaymentType, either directly or from a bottom sheet, and
 * launches the activity with the payment type's internal ID, the payable type and an optional case
 * ID as extras. onCreate looks up the payment type, wires the view model observers and builds a
 * single in-memory FormInstance, which getFormInstance hands to the fragment whatever ID it asks
 * for. On the submit page an extra button saves the form and then either sends the payment through
 * MakePaymentViewModel or opens a submission URL, in which case an incoming intent with data sends
 * it later. While the form loads, onEvent captures the submit button label from the
 * paymentSubmissionConfig element, and onPageTurn uses it on the submit page.
 */
package com.lanbedex.cseselfservicelib.payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.PaymentType;
import com.lanbedex.citizenframeworklib.data.db.PaymentTypeDao;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.PayableCase;
import com.lanbedex.citizenframeworklib.data.models.PayableType;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.SaveFormResult;
import com.lanbedex.dm.framework.forms.callouts.CallOutErrorHandler;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.BottomSheet;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.javarosa.core.model.IFormElement;
import org.javarosa.core.model.instance.TreeReference;
import org.javarosa.form.api.FormEntryCaption;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.odk.collect.android.logic.FormController;
import org.odk.collect.android.views.ODKRepeatView;

/**
 * Activity that lets the user fill in a payment form and submit the payment, either directly or via a submission URL
 * given by the form.
 */
public class MakePaymentActivity extends BaseSelfServiceActivity implements FormInstanceFragment.OnPageChangeListener,
    FormInstanceFragment.FormsExternalDataProvider, FormInstanceFragment.FormInstanceProvider, CallOutErrorHandler,
    FormInstanceFragment.FormSearchCallback {

  /**
   * Request code that launch passes to startActivityForResult; the launching fragment gets
   * RESULT_OK under this code after a successful payment.
   */
  public static final int REQUEST_MAKE_PAYMENT = 32;

  /**
   * Set by the members injector in onCreate; used for the payment events and passed along when a
   * URL opens in the browser.
   */
  @Inject AnalyticsTracker analyticsTracker;
  // The toolbar
  private Toolbar toolbar;
  /**
   * The only form instance this activity serves; its form data is written to the saved state and
   * sent as the payment request body.
   */
  private FormInstance formInstance;
  private ProgressBar progressBar;
  private MakePaymentViewModel viewModel;
  @Inject LanbedexSharedPreferences lanbedexSharedPreferences;

  /**
   * Intent extra keys; "caseID" is also reused as the key in the form properties and in each
   * payable case JSON object.
   */
  private static final String PAYMENT_TYPE = "paymentType";
  private static final String PAYABLE_TYPE = "payableType";
  private static final String CASE_ID = "caseID";

  // Saved instance state key for the previous image ID
  private static final String PREVIOUS_IMAGE_ID = "previousImageID";
  // Saved instance state key for the form data of the in-memory form instance
  private static final String FORM_DATA = "formData";

  // Name of the form element holding the payment submission config
  private static final String PAYMENT_SUBMISSION_CONFIG = "paymentSubmissionConfig";
  /**
   * Filled by saveSubmitConfig from the form; if it is still null or empty on the submit page, the
   * shared preferences payment button text is used instead.
   */
  private String submitButtonLabel;

  /**
   * Starts at -1 and is written to the saved state under PREVIOUS_IMAGE_ID.
   */
  private volatile int previousImageID = -1;
  /**
   * Resolved in onCreate from the PAYMENT_TYPE extra; supplies the title, the form type version,
   * the analytics event names and the request's payment type ID.
   */
  private PaymentType paymentType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection runs before super.onCreate so that the injected fields, including the base class's
    // logout request util, are set before the base class code runs.
    CSInjectionWrapper.getInstance().getCseApplication().csComponent.inject(this);
    super.onCreate(savedInstanceState);
    progressBar = findViewById(R.id.activity_make_payment_progress);
    // Visible from the start; the in-progress observer and hideProgress hide it.
    progressBar.setVisibility(View.VISIBLE);

    MakePaymentViewModel.Factory factory = new MakePaymentViewModel.Factory(getApplication());
    // ViewModelProvider keeps the same view model across configuration changes, so a payment
    // response that arrives after a rotation still reaches the recreated activity's observers.
    viewModel = new ViewModelProvider(this, factory).get(MakePaymentViewModel.class);

    // On success, RESULT_OK goes back to the caller and two events are tracked, "Payment" and
    // "Payment_" plus the ID; for a payment type ID of ABC the second is "Payment_ABC". The
    // completion screen is then launched with the response's text and payment ID.
    viewModel.getPaymentMadeEvent().observe(this, (makePaymentResponse) -> {
      if (makePaymentResponse != null) {
        setResult(Activity.RESULT_OK);
        String eventSource = "Payment";
        analyticsTracker.trackEvent(eventSource, new Bundle());
        analyticsTracker.trackEvent(eventSource + "_" + paymentType.getPaymentTypeID(), new Bundle());
        finish();
        final boolean receiptAvailable = paymentType.isReceiptAvailable();
        PaymentCompleteActivity.launch(MakePaymentActivity.this, receiptAvailable,
            makePaymentResponse.getSuccessText(), makePaymentResponse.getPaymentID(), paymentType.getPaymentTypeID());
      }
    });
    // A null value counts as not in progress and hides the bar.
    viewModel.getPaymentInProgress().observe(this, paymentIsInProgress -> {
      ProgressBar progressBar = findViewById(R.id.activity_make_payment_progress);
      if (paymentIsInProgress != null && paymentIsInProgress) {
        progressBar.setVisibility(View.VISIBLE);
      } else {
        progressBar.setVisibility(View.GONE);
      }
    });
    // Shows each error message the view model posts in a simple alert with an OK button.
    viewModel.getOnErrorEvent().observe(this, errorMsg -> new AlertUtil().showNotificationAlert(this,
        errorMsg, getString(R.string.ok)));

    final Intent intent = getIntent();
    // A missing extra reads as -1, which returns null without touching the DAO and makes the
    // activity finish below.
    paymentType = Transaction.get(new Transaction.Getter<PaymentType>() {
      @Override public PaymentType get() throws Exception {
        int paymentTypeInternalID = intent.getIntExtra(PAYMENT_TYPE, -1);
        if (paymentTypeInternalID == -1) {
          return null;
        }
        return PaymentTypeDao.getInstance().read(paymentTypeInternalID);
      }
    });

    if (paymentType == null) {
      // someone has launched this activity without a payment type!
      finish();
      return;
    }

    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    setToolbarActionBack();
    setTitle(paymentType.getNewPaymentScreenTitle());
    // A null bundle means a fresh launch, so the fragment is created and given its case
    // properties.
    if (savedInstanceState == null) {
      /*
       * No saved state, this is a new record
       */
      addFragment(intent);
    } else {
      // The restored fragment reads a new in-memory instance holding the saved form data.
      formInstance = new FormInstance();
      // On restore, the fragment manager brings back the previous fragment, so no new one is
      // added; only the instance it reads is rebuilt from the saved form data.
      formInstance.setFormData(savedInstanceState.getString(FORM_DATA));
      formInstance.setInMemory(true);
      formInstance.setFormTypeVersion(paymentType.getFormType().getLatestFormTypeVersion());
    }
  }

  /**
   * Convenience method for launching this activity
   */
  public static void makePayment(final Fragment fragment, final List<PayableType> payableTypes, final String caseID) {
    // requireActivity throws IllegalStateException if the fragment is not attached.
    final Activity activity = fragment.requireActivity();
    Transaction.run(new Transaction.Work() {
      @Override public void work() throws Exception {
        PaymentTypeDao paymentTypeDao = PaymentTypeDao.getInstance();
        // One payable type launches at once; any other count, including zero, shows a bottom sheet
        // with one entry per payable type.
        if (payableTypes.size() == 1) {
          PayableType payableType = payableTypes.get(0);
          PaymentType paymentType = paymentTypeDao.read(payableType.getPaymentTypeID());
          launch(fragment, paymentType, payableType, caseID);
        } else {
          // show a bottom sheet with a list of payment types
          BottomSheet.Builder builder = new BottomSheet.Builder(activity, R.style.SelfServiceActivityTheme);
          for (int i = 0; i < payableTypes.size(); i++) {
            PaymentType paymentType = paymentTypeDao.read(payableTypes.get(i).getPaymentTypeID());
            // Each entry's ID is the payment type's internal ID, so the listener can match `which`
            // back to a payment type.
            builder.sheet(paymentType.getInternalID(), paymentType.getNewPaymentMenuTitle());
          }
          // The listener scans every stored payment type for the one whose internal ID equals the
          // tapped entry's ID.
          final List<PaymentType> paymentTypes = paymentTypeDao.list();
          builder.listener((dialog, which) -> {
            for (final PaymentType paymentType : paymentTypes) {
              if (paymentType.getInternalID() != which) {
                continue;
              }
              PayableType matchedPayableType = null;
              // The loop does not stop at the first match, so the last payable type with an equal
              // payment type ID wins; with no match, null is passed on as the payable type.
              for (int i = 0; i < payableTypes.size(); i++) {
                PayableType pt = payableTypes.get(i);
                if (pt.getPaymentTypeID().equals(paymentType.getPaymentTypeID())) {
                  matchedPayableType = pt;
                }
              }
              launch(fragment, paymentType, matchedPayableType, caseID);
              return;
            }
          });
          builder.show();
        }
      }
    });
  }

  /**
   * Case ID may be null; addFragment then falls back to the payable type's single case ID.
   */
  private static void launch(Fragment fragment, PaymentType paymentType, PayableType payableType, String caseID) {
    Context context = fragment.requireContext();
    Intent intent = new Intent(context, MakePaymentActivity.class);
    intent.putExtra(PAYMENT_TYPE, paymentType.getInternalID());
    intent.putExtra(PAYABLE_TYPE, payableType);
    intent.putExtra(CASE_ID, caseID);
    ViewUtil.startActivityForResult(fragment, intent, REQUEST_MAKE_PAYMENT, true);
  }

  /**
   * Creates the {@link FormInstanceFragment}
   *
   * @param intent the intent that was used to launch this activity. It should contain the parameters for the form
   */
  private void addFragment(final Intent intent) {
    Transaction.run(new Transaction.Work() {
      @Override
      public void work() throws SQLException {
        // unsaved new instance
        formInstance = new FormInstance();
        formInstance.setFormData(null);
        formInstance.setInMemory(true);
        formInstance.setFormTypeVersion(paymentType.getFormType().getLatestFormTypeVersion());

        // The fragment gets the instance's internal ID, but getFormInstance returns this
        // activity's instance for any ID.
        FormInstanceFragment f = FormInstanceFragment.newInstance(formInstance.getInternalID(), false, false);

        // use the given case ID, else the payable type's single case ID
        PayableType payableType = intent.getParcelableExtra(PAYABLE_TYPE);
        String caseID = intent.getStringExtra(CASE_ID);
        // For example, with an empty CASE_ID extra and a payable type whose single case ID is
        // "C1", "C1" is used; if that is null too, no form properties are set.
        if (StringUtil.isNullOrEmpty(caseID)) {
          caseID = payableType.getSingleCaseID();
        }

        if (caseID != null) {
          String caseReference = "";
          PayableCase theCase = null;

          // The first payable case with an equal ID supplies the reference, party name and amount;
          // with no match the reference stays "" and only caseID and caseReference are put.
          for (PayableCase aCase : payableType.getCases()) {
            if (aCase.getCaseID().equals(caseID)) {
              theCase = aCase;
              caseReference = aCase.getReference();
              break;
            }
          }

          // The stored case's reference, when it can be read, takes precedence over the payable
          // case's reference.
          CaseData caseData = CSEDataAccessUtil.getInstance().readCase(caseID);
          HashMap<String, String> instanceData = new HashMap<>();
          instanceData.put(CASE_ID, caseID);
          instanceData.put("caseReference", caseData != null ? caseData.getReference() : caseReference);
          if (theCase != null) {
            instanceData.put("otherPartyName", theCase.getOtherPartyName());
            // The amount goes in as text, so 25.5 becomes "25.5".
            instanceData.put("defaultPaymentAmount", String.valueOf(theCase.getDefaultPaymentAmount()));
          }
          f.setFormProperties(instanceData);
        }

        FragmentManager fm = getSupportFragmentManager();
        // replace keeps at most one fragment in the content container.
        fm.beginTransaction().replace(R.id.activity_form_instance_content, f).commit();
      }
    });
  }

  // **** Fragment callbacks

  protected FormInstanceFragment getFormFragment() {
    // Casts whatever fragment sits in the content container.
    return (FormInstanceFragment) getCurrentFragment();
  }

  /**
   * When an activity requests a result, this is called when it returns. The result is passed on to the {@link
   * FormInstanceFragment} for it to deal with.
   *
   * @param requestCode the result code that was sent with the intent to launch the activity
   * @param resultCode  the response code provided by the activity
   * @param data        any data that was returned from the activity
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes every result to the form fragment after the base class has handled it.
    getFormFragment().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // The base dispatch runs only when the fragment does not handle the event; either way the
    // event is reported as handled.
    if (!getFormFragment().handleTouchEvent(event)) {
      super.dispatchTouchEvent(event);
    }
    return true;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putInt(PREVIOUS_IMAGE_ID, previousImageID);
    // Read back in onCreate to rebuild the in-memory instance.
    outState.putString(FORM_DATA, formInstance.getFormData());
    super.onSaveInstanceState(outState);
  }

  @Override
  protected int getLayoutID() {
    return R.layout.activity_make_payment;
  }

  @Override public Fragment getCurrentFragment() {
    return getSupportFragmentManager().findFragmentById(R.id.activity_form_instance_content);
  }

  @Override public Toolbar getToolbar() {
    return toolbar;
  }

  @Override
  public void onBackPressed() {
    FormInstanceFragment formFragment = getFormFragment();
    if (formFragment != null) {
      // The fragment is told the screen is closing before super.onBackPressed, then the slide-out
      // transition is applied.
      formFragment.onScreenClose();
    }
    super.onBackPressed();
    ViewUtil.slideOutActivity(this);
  }

  @Override public View handleFormEnd() {
    return null;
  }

  @Override
  public void onPageTurn(boolean isSubmitPage) {
    final FormInstanceFragment formFragment = getFormFragment();
    // The submit page swaps the Next button for an extra submit button; other pages undo that
    // below.
    if (isSubmitPage) {
      formFragment.hidePreviousButtonIfDisabled();
      formFragment.setNextButtonVisible(false);
      if (StringUtil.isNullOrEmpty(submitButtonLabel)) {
        submitButtonLabel = CSESharedPreferences.getInstance().getPaymentButtonText();
      }
      // the submitButtonLabel could have been set from the form's payment submission config
      formFragment.setExtraButton(submitButtonLabel, view -> {
        // Offline, nothing is saved and only an alert is shown.
        if (ConnectionUtil.getInstance().isConnected()) {
          // After the save, the callback reads submissionURL and submissionURLUseDefaultBrowser
          // from the saved data; an empty URL sends the payment now, otherwise the URL opens in
          // the browser or a custom tab, and onNewIntent sends the payment later.
          getFormFragment().saveDataToDB(false, false, true, (SaveFormResult result) -> {
            String data = result.getData();
            String url = FormController.getElementTextContent(data, "submissionURL");
            boolean useDefaultBrowser = FormController.getElementBooleanContent(data,
                "submissionURLUseDefaultBrowser");
            if (StringUtil.isNullOrEmpty(url)) {
              makePayment();
            } else {
              if (useDefaultBrowser) {
                Uri uri = Uri.parse(url);
                DeviceUtil.launchURLInBrowser(this, uri, analyticsTracker, lanbedexSharedPreferences.getUserLinkId());
              } else {
                DeviceUtil.launchCustomTab(this, url);
              }
            }
          });
        } else {
          new AlertUtil().showNotificationAlert(this, getString(R.string.make_payment_offline),
              getString(R.string.make_payment_offline_confirm));
        }
      });
    } else {
      formFragment.setExtraButton(null, null);
      formFragment.setNextButtonVisible(true);
    }
  }

  @Override public JSONObject getFormsExternalData() {
    // Starts from the stored external data and adds a payableCases array only when no case ID was
    // passed, so the form can offer a choice of case.
    JSONObject formsExternalData = new CitizenSharedPreferences(this).getFormsExternalData();
    // Only create an array if a case was not given at the start
    if (StringUtil.isNullOrEmpty(getIntent().getStringExtra(CASE_ID))) {
      try {
        PayableType payableType = getIntent().getParcelableExtra(PAYABLE_TYPE);
        PayableCase[] arrayPayableCases = payableType.getCases();
        JSONArray jsonPayableCases = new JSONArray();

        for (PayableCase payableCase : arrayPayableCases) {
          JSONObject payableCaseObj = new JSONObject();
          String caseID = payableCase.getCaseID();
          String caseReference = payableCase.getReference();
          String otherPartyName = payableCase.getOtherPartyName();
          double defaultPaymentAmount = payableCase.getDefaultPaymentAmount();

          String displayName;
          // A null other party name switches to the "unknown" display string, which takes only the
          // reference.
          if (otherPartyName == null) {
            displayName = getString(R.string.payable_case_display_name_unknown, caseReference);
          } else {
            displayName = getString(R.string.payable_case_display_name, otherPartyName, caseReference);
          }
          payableCaseObj.put(CASE_ID, caseID);
          payableCaseObj.put("caseReference", caseReference);
          payableCaseObj.put("otherPartyName", otherPartyName);
          // Stored as text, so a default of 10.0 becomes "10.0".
          payableCaseObj.put("defaultPaymentAmount", String.valueOf(defaultPaymentAmount));
          payableCaseObj.put("displayName", displayName);
          jsonPayableCases.put(payableCaseObj);
        }

        formsExternalData.put("payableCases", jsonPayableCases);
      } catch (JSONException e) {
        // Should never happen
        throw new RuntimeException("Failed to create payable cases external data.", e);
      }
    }
    return formsExternalData;
  }

  @Override public JSONObject getPrepopulatedFormsExternalData() {
    return null;
  }

  // **** FormInstanceProvider

  @Override public FormInstance getFormInstance(long formInstanceID) {
    // Ignores the requested ID; there is only one instance.
    return formInstance;
  }

  @Override public String getRelatedType() {
    // The form is related to the user, with no related ID.
    return "USER";
  }

  @Override public String getRelatedID() {
    return null;
  }

  @Override public String getEarlySubmitButtonLabel() {
    return "";
  }

  @Override
  public void showProgress(String progressMessage) {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideProgress() {
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onFormLoadComplete(String formName) {
    getFormFragment().showForm();
  }

  @Override
  public String getScreenName() {
    return null;
  }

  @Override
  public void onCallOutError(String errorMessage) {
    showServerError(errorMessage, "formCallOut");
  }

  @Override
  protected CoordinatorLayout getCoordinatorLayout() {
    return null;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // An intent with no data URI is ignored; one with a URI sends the payment with the current
    // form data.
    if (intent.getData() != null) {
      // An incoming intent with data completes the payment
      makePayment();
    }
  }

  // Sends the payment request with the current form data
  private void makePayment() {
    // The view model posts the in-progress, success and error updates that the observers in
    // onCreate react to.
    viewModel.makePayment(paymentType, formInstance.getFormData());
  }

  @Override public boolean shouldSearch(String xpathString) {
   // Limits the form search to XPath strings that mention paymentSubmissionConfig.
   return xpathString.contains(PAYMENT_SUBMISSION_CONFIG);
  }

  @Override public void onEvent(FormEntryCaption currentPrompt) {
    // Only a TreeReference whose last name step is paymentSubmissionConfig counts as the
    // submission config.
    Object ref = currentPrompt.getFormElement().getBind().getReference();
    if (ref instanceof TreeReference) {
      TreeReference tr = (TreeReference) ref;
      if (PAYMENT_SUBMISSION_CONFIG.equals(tr.getNameLast())) {
        // we have a submission config
        saveSubmitConfig(currentPrompt.getFormElement());
      }
    }
  }

  private void saveSubmitConfig(IFormElement fe) {
    // Reads the choice labelled "submitButtonTitle"; onPageTurn uses it in place of the default
    // label.
    this.submitButtonLabel =
        ODKRepeatView.getChoiceLabel(fe, "submitButtonTitle");
  }
}
