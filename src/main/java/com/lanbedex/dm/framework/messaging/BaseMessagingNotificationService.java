/*
 * Turns an incoming message's title and body into a system notification on the "messages" channel.
 * Tapping it opens the intent that a subclass supplies through createNotificationIntent. The
 * application instance is used as context instead of the service, and onBind returning null means
 * the service cannot be bound.
 */
package com.lanbedex.dm.framework.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.lanbedex.dm.framework.LanbedexApplication;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

/**
 * Shows incoming messages as notifications; tapping one opens the app's notification intent.
 */
public abstract class BaseMessagingNotificationService extends Service {
    private static final String CHANNEL_ID = "messages";

    LanbedexSharedPreferences sharedPreferences;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(String title, String body) {
        Context context = LanbedexApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not duplicate it, so doing this on every
        // message keeps the channel in place without a separate setup step.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_DEFAULT));
        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
        // PendingIntent, refreshed with the latest intent's extras.
        PendingIntent tap = PendingIntent.getActivity(context, 0, createNotificationIntent(context),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        // The id comes from uptime in milliseconds, so messages posted at different milliseconds
        // show as separate notifications instead of replacing one another.
        manager.notify((int) SystemClock.uptimeMillis(), notification);
    }

    protected abstract Intent createNotificationIntent(Context context);
}
