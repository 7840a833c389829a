/*
 * Lets data-binding layouts drive any View's enabled state and visibility from the boolean
 * attributes disabled and visible.
 */
package com.lanbedex.dm.framework.ui.bindingadapters;

import android.view.View;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapters for the state of any view.
 */
public class ViewBindingAdapters {

    @BindingAdapter("disabled")
    public static void setDisabled(View view, boolean disabled) {
        view.setEnabled(!disabled);
    }

    @BindingAdapter("visible")
    public static void setVisible(View view, boolean visible) {
        // A false value uses GONE rather than INVISIBLE, so the hidden view also gives up its
        // space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
