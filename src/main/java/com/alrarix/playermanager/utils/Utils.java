package com.alrarix.playermanager.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public class Utils {

    /** A time in milliseconds as the player shows it: "m:ss", or "h:mm:ss" from an hour on. */
    public static String stringForTime(long timeMs) {
        long seconds = timeMs / 1000;
        return seconds >= 3600 ? String.format(java.util.Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(java.util.Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** True when the user restricted the app's background work (API 28 and later). */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static boolean isBackgroundRestricted(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isBackgroundRestricted();
    }

    /** True when the server refused the stream itself (HTTP 403): the item may not be played any more. */
    public static boolean isDownloadPermissionError(@Nullable Exception e) {
        return e instanceof PlaybackException
                && ((PlaybackException) e).errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS
                && e.getCause() instanceof HttpDataSource.InvalidResponseCodeException
                && ((HttpDataSource.InvalidResponseCodeException) e.getCause()).responseCode == 403;
    }
}
