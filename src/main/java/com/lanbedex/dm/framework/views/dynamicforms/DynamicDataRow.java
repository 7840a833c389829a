package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One label and value row of a dynamic screen; the whole row takes the tap.
 */
public class DynamicDataRow extends LinearLayout {

    public DynamicDataRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRowClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
