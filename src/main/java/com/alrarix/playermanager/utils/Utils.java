package com.alrarix.playermanager.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class Utils {

    /** True when the user restricted the app's background work (API 28 and later). */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static boolean isBackgroundRestricted(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isBackgroundRestricted();
    }
}
