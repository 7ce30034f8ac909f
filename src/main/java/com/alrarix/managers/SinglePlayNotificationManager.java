/*
 * Posts and removes the single-play notice with a fixed notification ID, so showing it again
 * replaces the earlier one instead of stacking. On Android O and later the channel is created
 * before posting. Nothing is posted when the user has turned notifications off, and a refused
 * permission is swallowed.
 */
package com.alrarix.managers;

import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.draralor.imk.firebase.FirebaseMessagingService;
import com.draralor.imk.lib.R;

/** The notice, while the app is in the background, that another device of the account took playback over. */
public class SinglePlayNotificationManager {

    private static final String CHANNEL_ID = "single_play";
    /**
     * The same ID is used by removeNotification, so that method cancels only this notice.
     */
    private static final int NOTIFICATION_ID = 7002;
    private final Context context;

    public SinglePlayNotificationManager(Context context) {
        this.context = context;
    }

    public void showNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not create another, so this can run
            // on every call.
            context.getSystemService(android.app.NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (!manager.areNotificationsEnabled()) return;
        try {
            // The text comes from ApaManager metadata, falling back to its own key when missing;
            // tapping opens the app and dismisses the notice.
            manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_media_pause)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(ApaManager.getInstance().getMetadata().getString("single_play_other_device", "single_play_other_device"))
                    .setContentIntent(FirebaseMessagingService.getPendingIntent(context, null))
                    .setAutoCancel(true)
                    .build());
        } catch (SecurityException e) {
            // no permission to post notifications
        }
    }

    public void removeNotification() {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }
}
