/*
 * Lets data-binding layouts set a TextView's text from an html attribute, passing the string
 * through StringUtil.formatHTML first.
 */
package com.lanbedex.dm.framework.ui.bindingadapters;

import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.lanbedex.dm.framework.utils.StringUtil;

/**
 * Binding adapters that set text.
 */
public class StringBindingAdapters {

    @BindingAdapter("html")
    public static void setHTML(TextView view, String html) {
        view.setText(StringUtil.formatHTML(html));
    }
}
