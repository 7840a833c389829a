package com.lanbedex.dm.framework.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;

/** Hand-offs to other apps on the device, such as opening a link in a browser. */
public class DeviceUtil {

    private static Context appContext;

    private DeviceUtil() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Opens uri in the browser and records the hand-off, with the user's link id, as an analytics event. */
    public static void launchURLInBrowser(Activity activity, Uri uri, AnalyticsTracker tracker, String userLinkId) {
        Bundle params = new Bundle();
        params.putString("url", uri.toString());
        params.putString("userLinkId", userLinkId);
        tracker.trackEvent("LaunchURL", params);
        startView(activity, uri);
    }

    /** Opens url in a browser view over the app. */
    public static void launchCustomTab(Activity activity, String url) {
        startView(activity, Uri.parse(url));
    }

    private static void startView(Activity activity, Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            LogUtil.error("DeviceUtil", "No browser for " + uri, e);
        }
    }
}
