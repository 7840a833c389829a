/*
 * Keeps keyed informational banners for a details tab. Each banner added under a key is stored in
 * a map and put, hidden, into the layout's informational_container. Later calls find it by key to
 * set its text or listener, show or hide it, or test whether it is visible. Calls with an unknown
 * key do nothing, and the visibility test returns false for them. The map is emptied in
 * onDestroyView, so banners must be added again once a new view has been created.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.informational.InformationalContainer;
import com.lanbedex.dm.framework.views.informational.InformationalView;

import java.util.HashMap;
import java.util.Map;

/**
 * A tab of a details screen; its layout has a view group with id informational_container for
 * the banners.
 */
public abstract class BaseDetailTabFragment extends Fragment implements InformationalContainer {
    /**
     * Maps each key to its banner, which is also a child of the container; it holds entries only
     * for the current view.
     */
    private final Map<String, InformationalView> informationals = new HashMap<>();

    @Override
    public ViewGroup getViewGroup() {
        // requireView throws IllegalStateException when there is no view, so adding banners works
        // only between onCreateView and onDestroyView.
        return requireView().findViewById(R.id.informational_container);
    }

    /**
     * Adds the banner, hidden, replacing the one already under the key.
     */
    @Override
    public void addInformational(String key, InformationalView informationalView) {
        // put returns the banner the key held before; removing that one from the container stops
        // two banners for the same key from staying on screen.
        InformationalView old = informationals.put(key, informationalView);
        if (old != null) {
            getViewGroup().removeView(old);
        }
        // A new banner stays GONE until showInformational is called with its key.
        informationalView.setVisibility(View.GONE);
        getViewGroup().addView(informationalView);
    }

    @Override
    public void setInformationalListener(String key, InformationalView.InformationalListener listener) {
        InformationalView view = informationals.get(key);
        if (view != null) {
            view.setInformationalListener(listener);
        }
    }

    @Override
    public void setInformationalText(String key, String text) {
        InformationalView view = informationals.get(key);
        if (view != null) {
            view.setText(text);
        }
    }

    @Override
    public boolean isInformationalDisplayed(String key) {
        InformationalView view = informationals.get(key);
        // Only VISIBLE counts as displayed, so INVISIBLE, GONE and unknown keys all give false.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showInformational(String key, boolean animate) {
        InformationalView view = informationals.get(key);
        if (view != null) {
            view.show(animate);
        }
    }

    @Override
    public void hideInformational(String key, boolean animate) {
        InformationalView view = informationals.get(key);
        if (view != null) {
            view.hide(animate);
        }
    }

    @Override
    public void onDestroyView() {
        // The stored banners belong to the view being destroyed; clearing the map stops later
        // lookups from reaching detached views.
        informationals.clear();
        super.onDestroyView();
    }
}
