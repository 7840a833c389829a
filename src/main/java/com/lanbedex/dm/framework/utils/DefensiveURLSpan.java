package com.lanbedex.dm.framework.utils;

import android.content.ActivityNotFoundException;
import android.text.style.URLSpan;
import android.view.View;

/** URLSpan that logs, instead of crashing, when no app can open the link. */
public class DefensiveURLSpan extends URLSpan {

    public DefensiveURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        try {
            super.onClick(widget);
        } catch (ActivityNotFoundException e) {
            LogUtil.error("DefensiveURLSpan", "No activity for " + getURL(), e);
        }
    }
}
