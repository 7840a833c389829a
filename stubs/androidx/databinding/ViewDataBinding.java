// Stands in for androidx.databinding.ViewDataBinding (AndroidX data-binding runtime, not served).
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Base of the generated bindings: finds the bound views of a layout, observes the LiveData fields
 * with the lifecycle owner and runs executeBindings on the main thread after a change.
 */
public abstract class ViewDataBinding extends BaseObservable {
    /** Type of the included-layout table of a binding; this app's layouts include none. */
    protected static class IncludedLayouts {
    }

    private final LiveData<?>[] liveFields;
    private final Observer<?>[] observers;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LifecycleEventObserver startListener = (source, event) -> {
        if (event == Lifecycle.Event.ON_START) {
            executePendingBindings();
        }
    };
    private LifecycleOwner lifecycleOwner;
    private boolean rebindPosted;
    private boolean registering;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        liveFields = new LiveData<?>[localFieldCount];
        observers = new Observer<?>[localFieldCount];
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object variable);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        int index = attachToParent ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        return (T) bind(bindingComponent, attachToParent ? parent.getChildAt(index) : view, layoutId);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Finds the bound views under root: the root's "layout/..._N" tag and "binding_N" tags give
     * index N, and views without a tag get the index viewsWithIds holds for their id.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String && isRoot && ((String) tag).startsWith("layout/")) {
            index = Integer.parseInt(((String) tag).substring(((String) tag).lastIndexOf('_') + 1));
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    public static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    /** Marks the root view as bound by this binding. */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /** Schedules executeBindings on the main thread, or at the owner's start if it is not started yet. */
    protected void requestRebind() {
        if (lifecycleOwner != null && !lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        if (!rebindPosted) {
            rebindPosted = true;
            handler.post(this::executePendingBindings);
        }
    }

    private void executePendingBindings() {
        rebindPosted = false;
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Observes the LiveData behind a local field (null stops observing); false when it is already observed. */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        if (liveFields[localFieldId] == liveData) {
            return false;
        }
        stopObserving(localFieldId);
        liveFields[localFieldId] = liveData;
        observe(localFieldId);
        return true;
    }

    /** Sets the owner whose lifecycle the LiveData fields are observed with. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner == owner) {
            return;
        }
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(startListener);
        }
        for (int i = 0; i < liveFields.length; i++) {
            stopObserving(i);
        }
        lifecycleOwner = owner;
        for (int i = 0; i < liveFields.length; i++) {
            observe(i);
        }
        if (owner != null) {
            owner.getLifecycle().addObserver(startListener);
        }
    }

    @SuppressWarnings("unchecked")
    private void observe(int localFieldId) {
        LiveData<Object> liveData = (LiveData<Object>) liveFields[localFieldId];
        if (liveData == null || lifecycleOwner == null) {
            return;
        }
        Observer<Object> observer = value -> {
            // The value delivered while registering was just read by executeBindings.
            if (!registering && onFieldChange(localFieldId, liveData, 0)) {
                requestRebind();
            }
        };
        observers[localFieldId] = observer;
        registering = true;
        try {
            liveData.observe(lifecycleOwner, observer);
        } finally {
            registering = false;
        }
    }

    @SuppressWarnings("unchecked")
    private void stopObserving(int localFieldId) {
        if (observers[localFieldId] != null) {
            ((LiveData<Object>) liveFields[localFieldId]).removeObserver((Observer<Object>) observers[localFieldId]);
            observers[localFieldId] = null;
        }
    }
}
