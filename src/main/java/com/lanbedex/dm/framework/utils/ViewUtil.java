package com.lanbedex.dm.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.R;

/** Starts and closes screens with a slide animation. */
public final class ViewUtil {
    private ViewUtil() {
    }

    /** Starts an activity whose result goes to the fragment, sliding it in when animate is set. */
    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode, boolean animate) {
        fragment.startActivityForResult(intent, requestCode);
        if (animate) {
            fragment.requireActivity().overridePendingTransition(R.anim.view_util_slide_in, android.R.anim.fade_out);
        }
    }

    /** Starts an activity, sliding it in when animate is set and the context is an activity. */
    public static void startActivity(Context context, Intent intent, boolean animate) {
        context.startActivity(intent);
        if (animate && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.view_util_slide_in, android.R.anim.fade_out);
        }
    }

    /** Slides a closing activity out to the right. */
    public static void slideOutActivity(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
