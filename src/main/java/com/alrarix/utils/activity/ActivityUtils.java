package com.alrarix.utils.activity;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

public class ActivityUtils {

    /** True when the activity is gone or on its way out. */
    public static boolean isDying(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** True while one of the app's screens is visible. */
    public static boolean isAppOnForeground(Context context) {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
