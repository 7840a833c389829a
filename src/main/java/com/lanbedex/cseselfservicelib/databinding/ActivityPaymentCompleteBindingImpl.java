/*
 * Keeps the payment-complete screen in step with its PaymentCompleteViewModel: it observes three
 * LiveData values from the model, writes them to the views, and sends receipt-button clicks back
 * to the model. Each change is recorded as a bit in mDirtyFlags under a lock and a rebind is
 * requested. executeBindings later reads and clears the bits and updates only the views whose bits
 * were set. Setting a new view model or invalidating everything sets bits that every group checks,
 * so each LiveData is re-read and re-registered, while a single LiveData change touches only its
 * own views.
 */
package com.lanbedex.cseselfservicelib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbedex.cseselfservicelib.BR;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.generated.callback.OnClickListener;

public class ActivityPaymentCompleteBindingImpl extends ActivityPaymentCompleteBinding implements com.lanbedex.cseselfservicelib.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists the views that carry an id but no binding expression; the toolbar sits at index 4 of
     * the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Progress indicator at index 3, shown while the receipt download runs.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    // listeners
    private final OnClickListener mCallback1;

    public ActivityPaymentCompleteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the five views of the layout into an array indexed 0 to 4, which the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityPaymentCompleteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData fields observed, matching local ids 0 to 2 in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        // The tags are cleared after mapBindings has used them to locate the views.
        this.activityPaymentCompleteBody.setTag(null);
        this.activityPaymentCompleteReceipt.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Schedules the first full bind so the views show the model's values once a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 4 is set, yet every mask in executeBindings includes 0x10, so the next
                // pass runs every block and also attaches the click listener.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while any bit is set, that is, until executeBindings has run after the
            // last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable id other than BR.viewModel and leaves the binding
        // unchanged.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.lanbedex.cseselfservicelib.payments.PaymentCompleteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanbedex.cseselfservicelib.payments.PaymentCompleteViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 3 (0x8) is part of masks 0x19, 0x1a and 0x1c, so a new model, or null, causes
            // all three LiveData values to be re-read and re-registered. The click listener, tied
            // only to 0x10, is not set again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local id is the slot passed to updateLiveDataRegistration; an unknown id returns
        // false, meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDownloadInProgress((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelReceiptAvailableData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelSuccessTextData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDownloadInProgress(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelDownloadInProgress, int fieldId) {
        // Only a change reported for BR._all marks flag 0 dirty; any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelReceiptAvailableData(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelReceiptAvailableData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSuccessTextData(androidx.lifecycle.LiveData<java.lang.String> ViewModelSuccessTextData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock, so a change that arrives
            // while the views are being updated sets new bits for the next pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSuccessTextDataGetValue = null;
        com.lanbedex.cseselfservicelib.payments.PaymentCompleteViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelDownloadInProgress = null;
        boolean viewModelDownloadInProgressGetValueViewDataBindingSafeUnboxViewModelDownloadInProgressGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelReceiptAvailableData = null;
        java.lang.Boolean viewModelDownloadInProgressGetValue1 = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelReceiptAvailableDataGetValue = false;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSuccessTextData = null;
        java.lang.Boolean viewModelReceiptAvailableDataGetValue1 = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 combines downloadInProgress (0x1), viewModel (0x8) and full invalidation
            // (0x10). With a null model the registration is dropped and safeUnbox turns the null
            // Boolean into false.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.downloadInProgress
                        viewModelDownloadInProgress = viewModel.downloadInProgress;
                    }
                    // Ties local field 0 to this LiveData, replacing any earlier one, so its
                    // changes come back through onFieldChange with id 0.
                    updateLiveDataRegistration(0, viewModelDownloadInProgress);


                    if (viewModelDownloadInProgress != null) {
                        // read viewModel.downloadInProgress.getValue()
                        viewModelDownloadInProgressGetValue1 = viewModelDownloadInProgress.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.downloadInProgress.getValue())
                    viewModelDownloadInProgressGetValueViewDataBindingSafeUnboxViewModelDownloadInProgressGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDownloadInProgressGetValue1);
            }
            // 0x1a covers receiptAvailableData (0x2) together with the same model and
            // full-invalidation bits.
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.receiptAvailableData
                        viewModelReceiptAvailableData = viewModel.receiptAvailableData;
                    }
                    updateLiveDataRegistration(1, viewModelReceiptAvailableData);


                    if (viewModelReceiptAvailableData != null) {
                        // read viewModel.receiptAvailableData.getValue()
                        viewModelReceiptAvailableDataGetValue1 = viewModelReceiptAvailableData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.receiptAvailableData.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelReceiptAvailableDataGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelReceiptAvailableDataGetValue1);
            }
            // 0x1c covers successTextData (0x4); its String is passed on as is and may be null.
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.successTextData
                        viewModelSuccessTextData = viewModel.successTextData;
                    }
                    updateLiveDataRegistration(2, viewModelSuccessTextData);


                    if (viewModelSuccessTextData != null) {
                        // read viewModel.successTextData.getValue()
                        viewModelSuccessTextDataGetValue = viewModelSuccessTextData.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            com.lanbedex.dm.framework.ui.bindingadapters.StringBindingAdapters.setHTML(this.activityPaymentCompleteBody, viewModelSuccessTextDataGetValue);
        }
        // The listener never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x10L) != 0) {

            this.activityPaymentCompleteReceipt.setOnClickListener(mCallback1);
        }
        // Example: when only downloadInProgress changes, dirtyFlags is 0x1, which matches 0x19 but
        // not 0x1a or 0x1c. Only the button's disabled state and the progress bar are updated, and
        // while a download runs the button is disabled and the bar is visible.
        if ((dirtyFlags & 0x19L) != 0) {

            com.lanbedex.dm.framework.ui.bindingadapters.ViewBindingAdapters.setDisabled(this.activityPaymentCompleteReceipt, viewModelDownloadInProgressGetValueViewDataBindingSafeUnboxViewModelDownloadInProgressGetValue);
            com.lanbedex.dm.framework.ui.bindingadapters.ViewBindingAdapters.setVisible(this.mboundView3, viewModelDownloadInProgressGetValueViewDataBindingSafeUnboxViewModelDownloadInProgressGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.lanbedex.dm.framework.ui.bindingadapters.ViewBindingAdapters.setVisible(this.activityPaymentCompleteReceipt, androidxDatabindingViewDataBindingSafeUnboxViewModelReceiptAvailableDataGetValue);
        }
    }
    /**
     * sourceId is not checked because mCallback1 is the only callback. mViewModel is copied to a
     * local so a concurrent setViewModel cannot change it between the null check and the call.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.lanbedex.cseselfservicelib.payments.PaymentCompleteViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click with no model set does nothing.
        if (viewModelJavaLangObjectNull) {




            viewModel.downloadReceipt();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.downloadInProgress
        flag 1 (0x2L): viewModel.receiptAvailableData
        flag 2 (0x4L): viewModel.successTextData
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
