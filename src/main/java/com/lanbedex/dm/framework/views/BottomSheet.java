/*
 * The Builder gathers choices as two lists kept in step by sheet(). show() hands them to the
 * private constructor, which makes one padded, tappable text row per choice in a vertical layout.
 * The window spans the full width, wraps its height and sits at the bottom of the screen. A tap
 * dismisses the sheet before it calls the listener.
 */
package com.lanbedex.dm.framework.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

/** A dialog at the bottom of the screen listing choices; a tap reports the choice's id and closes it. */
public class BottomSheet extends AppCompatDialog {
    private BottomSheet(Activity activity, int themeResId, List<Integer> ids, List<String> titles,
                        DialogInterface.OnClickListener listener) {
        super(activity, themeResId);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16dp is converted to pixels for the screen density and then truncated; for example,
        // density 3.0 gives 48px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
            activity.getResources().getDisplayMetrics());
        TypedValue background = new TypedValue();
        // Resolves the theme's selectable background so rows show touch feedback. Passing true
        // follows attribute references down to a resource id.
        activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
        for (int i = 0; i < ids.size(); i++) {
            // The id is copied into a final local so each row's lambda reports its own choice id,
            // not the loop index.
            final int id = ids.get(i);
            TextView row = new TextView(activity);
            row.setText(titles.get(i));
            row.setPadding(padding, padding, padding, padding);
            row.setBackgroundResource(background.resourceId);
            row.setOnClickListener(v -> {
                // Dismissing first means the listener runs after the sheet is closed. With a null
                // listener, a tap only closes the sheet.
                dismiss();
                if (listener != null) {
                    listener.onClick(this, id);
                }
            });
            list.addView(row);
        }
        setContentView(list);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /** Builds a {@link BottomSheet}. */
    public static class Builder {
        private final Activity activity;
        private final int themeResId;
        /**
         * ids and titles are parallel lists: index i of each belongs to the same choice, in the
         * order sheet() was called.
         */
        private final List<Integer> ids = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        private DialogInterface.OnClickListener listener;

        public Builder(Activity activity, int themeResId) {
            this.activity = activity;
            this.themeResId = themeResId;
        }

        /** Adds a choice; its id is the "which" given to the listener. */
        public Builder sheet(int id, String title) {
            ids.add(id);
            titles.add(title);
            return this;
        }

        public Builder listener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet show() {
            // Each show() builds a new sheet from the current lists, so calling it again opens a
            // second sheet with the same choices.
            BottomSheet sheet = new BottomSheet(activity, themeResId, ids, titles, listener);
            sheet.show();
            return sheet;
        }
    }
}
