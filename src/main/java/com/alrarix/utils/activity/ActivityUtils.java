package com.alrarix.utils.activity;

import android.app.Activity;

public class ActivityUtils {

    /** True when the activity is gone or on its way out. */
    public static boolean isDying(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
