/*
 * Shows a play icon in an overlay window at the top end corner of the screen, above other apps,
 * while the service runs in the foreground with a low-importance notification. Touching the icon
 * starts the activity class that MyApplication.getResponsiveClass returns, or brings it to the
 * front. Repeated start commands keep the one overlay view, and onDestroy removes it.
 */
package com.alrarix.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

/**
 * The floating player: a bubble over other apps that brings the app back when touched. It runs
 * in the foreground while shown.
 */
public class BubbleService extends Service {

    private static final String CHANNEL_ID = "bubble";
    private static final int NOTIFICATION_ID = 7001;

    /**
     * The overlay view. It is null until the first start command and null again after onDestroy,
     * which lets later starts skip adding a second window.
     */
    private ImageView bubble;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding gives no interface, so the service is driven through start commands alone.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26 on. Creating a channel on every start is
        // allowed, because an existing channel with the same id is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // This runs on every start, including repeats, and reuses NOTIFICATION_ID, so the one
        // notification is updated rather than doubled.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(getString(R.string.app_name))
                .build());
        if (bubble == null) {
            bubble = new ImageView(this);
            bubble.setImageResource(android.R.drawable.ic_media_play);
            // NEW_TASK is required because the activity starts from a service context.
            // REORDER_TO_FRONT raises an existing instance instead of stacking another one.
            bubble.setOnClickListener(v -> startActivity(new Intent(this, MyApplication.getResponsiveClass())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)));
            // NOT_FOCUSABLE leaves key input and the keyboard with the window underneath, while
            // touches on the icon still reach it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.END;
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(bubble, params);
        }
        // If the process is killed, the system does not recreate the service, so the bubble stays
        // gone until something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Clearing the field after removal lets a repeated destroy skip removing a view that is
        // already gone.
        if (bubble != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(bubble);
            bubble = null;
        }
        super.onDestroy();
    }
}
