package com.draralor.imk.model;

import android.content.Context;

import com.draralor.imk.disk.DiskUtility;

/**
 * The user's subscription as last saved. A user without a paid plan is in preview.
 */
public class MySubscription {

    static final String KEY_PREVIEW = "subscription_preview";

    private final boolean preview;

    private MySubscription(boolean preview) {
        this.preview = preview;
    }

    public static MySubscription getInstance(Context context) {
        return new MySubscription(DiskUtility.getInstance().getValueDataStorage(context, KEY_PREVIEW, true));
    }

    public static boolean isPreview(Context context) {
        return getInstance(context).isPreview();
    }

    public boolean isPreview() {
        return preview;
    }
}
