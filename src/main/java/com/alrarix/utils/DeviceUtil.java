package com.alrarix.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    /** The floating player needs the permission to draw over other apps. */
    public static boolean canShowBubble(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
