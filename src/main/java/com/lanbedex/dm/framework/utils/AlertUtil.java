package com.lanbedex.dm.framework.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** Shows simple alerts. */
public class AlertUtil {
    /** Shows a message with a single button that closes it. */
    public void showNotificationAlert(Activity activity, String message, String buttonText) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(buttonText, null).show();
    }
}
