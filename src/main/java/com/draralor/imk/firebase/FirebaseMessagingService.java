/*
 * Builds and posts push notifications. sendNotification builds a launch intent that carries the
 * pushed url through getPendingIntent and passes it through the Marketing Cloud SDK's
 * redirectIntentForAnalytics. It then builds the notification on the "push" channel with
 * getNotificationBuilder, adds the picture when one is given, and posts it only if the user allows
 * notifications.
 */
package com.draralor.imk.firebase;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.draralor.imk.lib.R;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;

/**
 * Push notifications: builds and shows them; touching one opens the app on the pushed link.
 */
public class FirebaseMessagingService {

    private static final String CHANNEL_ID = "push";

    /** Opens the app's launcher screen with url as its data. */
    public static PendingIntent getPendingIntent(Context context, String url) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            // With no launcher activity, the intent falls back to ACTION_MAIN limited to this
            // package.
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        if (url != null && !url.isEmpty()) {
            intent.setData(Uri.parse(url));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the url's hash, so notifications with different urls keep separate
        // pending intents, while the same url reuses one whose extras FLAG_UPDATE_CURRENT
        // replaces. Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE on pending
        // intents.
        return PendingIntent.getActivity(context, url == null ? 0 : url.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static NotificationCompat.Builder getNotificationBuilder(Context context, PendingIntent intent, String title, String alert) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8. Creating a channel that already exists leaves it
            // as it is, so this can run before every notification.
            context.getSystemService(android.app.NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(intent);
    }

    /** Shows the notification, with the picture when there is one. */
    public static void sendNotification(Context context, String alert, String title, String url, @Nullable Bitmap image, NotificationMessage message) {
        PendingIntent intent = NotificationManager.redirectIntentForAnalytics(context, getPendingIntent(context, url), message, true);
        NotificationCompat.Builder builder = getNotificationBuilder(context, intent, title, alert);
        if (image != null) {
            builder.setLargeIcon(image).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (manager.areNotificationsEnabled()) {
            try {
                // The id is the message's hash, so a message with the same hash replaces the
                // earlier notification rather than adding a second one.
                manager.notify(message.hashCode(), builder.build());
            } catch (SecurityException e) {
                // no permission to post notifications
            }
        }
    }
}
